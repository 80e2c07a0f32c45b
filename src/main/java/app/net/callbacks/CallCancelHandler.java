package app.net.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import r.a.p;

/**
 * The cause argument is ignored. Only the continuation's cancelled state decides whether the call
 * is cancelled.
 */
public final class CallCancelHandler extends Lambda implements Function1<Throwable, Unit> {

	public final p continuation;
	public final z.b call;

	// Cancels the call once the continuation has been cancelled.
	@Override
	public Unit invoke(Throwable cause) {
		if (continuation.isCancelled()) {
			call.cancel();
		}
		return Unit.INSTANCE;
	}

	public CallCancelHandler(p continuation, z.b call) {
		// Arity 1 matches Function1.
		super(1);
		this.continuation = continuation;
		this.call = call;
	}
}
