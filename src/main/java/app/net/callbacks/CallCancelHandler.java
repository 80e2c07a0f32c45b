/*
 * Kotlin one-argument function that, when invoked with a cancellation cause, cancels the held
 * Retrofit call only if the held continuation reports itself cancelled. The cause is ignored and
 * Unit is always returned.
 */
package app.net.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CancellableContinuation;

import retrofit2.Call;

public final class CallCancelHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

	public final CancellableContinuation continuation;
	public final Call call;

	// Cancels the call once the continuation has been cancelled.
	@Override
	public Unit invoke(Throwable cause) {
		if (continuation.isCancelled()) {
			call.cancel();
		}
		return Unit.INSTANCE;
	}

	public CallCancelHandler(CancellableContinuation continuation, Call call) {
		// Arity 1 matches Function1.
		super(1);
		this.continuation = continuation;
		this.call = call;
	}
}
