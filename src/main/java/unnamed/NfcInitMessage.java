/*
 * Supplies one of three fixed NFC start-up log strings, chosen by kind. The three shared static
 * instances cover kinds 0, 1 and 2, so callers need not create new ones.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcInitMessage extends Lambda<String> implements Function0<String> {

	public static final NfcInitMessage initMessage        = new NfcInitMessage(0);
	public static final NfcInitMessage unsupportedMessage = new NfcInitMessage(1);
	public static final NfcInitMessage disabledMessage    = new NfcInitMessage(2);

	public final int kind;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "init nfc adapter";
			case 1:
				return "NFC is not supported on this device";
			case 2:
				return "NFC disabled on this device.";
			default:
				// Any other kind throws a NullPointerException.
				throw null;
		}
	}

	public NfcInitMessage(int ordinal) {
		super(0);
		this.kind = ordinal;
	}
}
