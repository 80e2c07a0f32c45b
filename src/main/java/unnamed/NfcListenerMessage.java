/*
 * Supplies the fixed log text for NFC listener subscription: kind 0 for the subscribe call and
 * kind 1 once registered, through the two shared static instances. Other kinds throw a
 * NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcListenerMessage extends Lambda<String> implements Function0<String> {

	public static final NfcListenerMessage subscribeMessage  = new NfcListenerMessage(0);
	public static final NfcListenerMessage registeredMessage = new NfcListenerMessage(1);

	public final int kind;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "subscribe called";
			case 1:
				return "registered";
			default:
				throw null;
		}
	}

	public NfcListenerMessage(int id) {
		super(0);
		this.kind = id;
	}
}
