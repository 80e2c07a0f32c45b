package app.net.callbacks;

import r.a.p;

import z.m;
import z.x_2;

/**
 * Completes the continuation with the response body of a successful response,
 * with an HTTP error for an unsuccessful one, and with the thrown error on failure.
 */
public final class HttpResponseCallback implements z.d {

	public final p continuation;

	@Override
	public void a(z.b call, x_2 response) {
		if (response.a()) {
			p target = continuation;
			Object body = response.b;
			// A null body throws NullPointerException here, and nothing reaches the continuation
			// on that path.
			if (body == null) {
				throw new NullPointerException();
			}
			target.q(body);
		} else {
			// The whole response is wrapped, so its status stays available to whoever receives the
			// error.
			continuation.o(new m(response));
		}
	}

	@Override
	public void b(z.b call, Throwable t) {
		continuation.o(t);
	}

	public HttpResponseCallback(p cont) {
		continuation = cont;
	}
}
