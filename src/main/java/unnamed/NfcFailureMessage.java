/*
 * Builds, when invoked, one of six failure messages chosen by kinds 0 to 5, each a fixed prefix
 * followed by the stored error's string form. Kinds 2 and 5 give the same close text and cast the
 * error to IOException.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcFailureMessage extends Lambda<String> implements Function0<String> {

	public final int kind;
	public final Object error;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "cannot to write: " + ((Exception) this.error);
			case 1:
				return "connect failed: " + ((Exception) this.error);
			case 2:
				return "close failed: " + ((IOException) this.error);
			case 3:
				return "refused to format: " + ((Exception) this.error);
			case 4:
				return "refused to connect: " + ((Exception) this.error);
			case 5:
				return "close failed: " + ((IOException) this.error);
			default:
				// Kinds outside 0 to 5 throw a NullPointerException.
				throw null;
		}
	}

	public NfcFailureMessage(int ordinal, Object error) {
		super(0);
		this.kind = ordinal;
		this.error = error;
	}
}
