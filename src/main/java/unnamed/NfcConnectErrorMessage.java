/*
 * Builds, when invoked, a log message for a failed connect (kind 0) or close (kind 1) by appending
 * the stored error's string form. The error is cast to Exception or IOException to match the kind.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcConnectErrorMessage extends Lambda<String> implements Function0<String> {

	public final int kind;
	public final Object error;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "connect failed: " + ((Exception) this.error);
			case 1:
				return "close failed: " + ((IOException) this.error);
			default:
				throw null;
		}
	}

	public NfcConnectErrorMessage(int ordinal, Object error) {
		super(0);
		this.kind = ordinal;
		this.error = error;
	}
}
