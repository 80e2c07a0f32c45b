package app.net.callbacks;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Completes the continuation with the raw response whatever its status,
 * or with the thrown error on failure.
 */
public final class RawResponseCallback implements Callback {

	public final CancellableContinuation continuation;

	@Override
	public void onResponse(Call call, Response response) {
		// Every response goes here unchecked, whatever its status, so the receiver has to check
		// it.
		continuation.resumeWith(response);
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		continuation.resumeWith(ResultKt.createFailure(t));
	}

	public RawResponseCallback(CancellableContinuation cont) {
		continuation = cont;
	}
}
