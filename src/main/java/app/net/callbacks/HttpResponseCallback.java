package app.net.callbacks;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Completes the continuation with the response body of a successful response,
 * with an HTTP error for an unsuccessful one, and with the thrown error on failure.
 */
public final class HttpResponseCallback implements Callback {

	public final CancellableContinuation continuation;

	@Override
	public void onResponse(Call call, Response response) {
		if (response.isSuccessful()) {
			Object body = response.body();
			// A null body fails the continuation with a NullPointerException.
			if (body == null) {
				body = ResultKt.createFailure(new NullPointerException());
			}
			continuation.resumeWith(body);
		} else {
			// The whole response is wrapped, so its status stays available to whoever receives the
			// error.
			continuation.resumeWith(ResultKt.createFailure(new HttpException(response)));
		}
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		continuation.resumeWith(ResultKt.createFailure(t));
	}

	public HttpResponseCallback(CancellableContinuation cont) {
		continuation = cont;
	}
}
