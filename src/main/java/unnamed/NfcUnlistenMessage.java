/*
 * Supplies the fixed log text for NFC listener removal: kind 0 for the unsubscribe call and kind 1
 * once unregistered, through the two shared static instances. Other kinds throw a
 * NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcUnlistenMessage extends Lambda<String> implements Function0<String> {

	public static final NfcUnlistenMessage unsubscribeMessage  = new NfcUnlistenMessage(0);
	public static final NfcUnlistenMessage unregisteredMessage = new NfcUnlistenMessage(1);

	public final int kind;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "unsubscribe called";
			case 1:
				return "unregistered";
			default:
				throw null;
		}
	}

	public NfcUnlistenMessage(int id) {
		super(0);
		this.kind = id;
	}
}
