/*
 * Supplies fixed log texts for checking an NFC intent. Kind 0 is used when processing starts, kind
 * 1 when the tag carries okbase info, and kind 2 when it does not.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcTagCheckMessage extends Lambda<String> implements Function0<String> {

	public static final NfcTagCheckMessage processMessage = new NfcTagCheckMessage(0);
	public static final NfcTagCheckMessage hasInfoMessage = new NfcTagCheckMessage(1);
	public static final NfcTagCheckMessage noInfoMessage  = new NfcTagCheckMessage(2);

	public final int kind;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "process nfc intent";
			case 1:
				return "nfc has okbase info";
			case 2:
				return "does not contain okbase info";
			// Any kind outside 0 to 2 throws a NullPointerException.
			default:
				throw null;
		}
	}

	public NfcTagCheckMessage(int ordinal) {
		super(0);
		this.kind = ordinal;
	}
}
