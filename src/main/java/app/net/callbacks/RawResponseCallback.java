package app.net.callbacks;

import r.a.p;

import z.x_2;

/**
 * Completes the continuation with the raw response whatever its status,
 * or with the thrown error on failure.
 */
public final class RawResponseCallback implements z.d {

	public final p continuation;

	@Override
	public void a(z.b call, x_2 response) {
		// Every response goes here unchecked, whatever its status, so the receiver has to check
		// it.
		continuation.q(response);
	}

	@Override
	public void b(z.b call, Throwable t) {
		continuation.o(t);
	}

	public RawResponseCallback(p cont) {
		continuation = cont;
	}
}
