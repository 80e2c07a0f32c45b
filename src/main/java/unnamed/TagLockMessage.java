/*
 * Supplies fixed log texts for NFC tag locking. Kind 0 reports that locking could not proceed with
 * ndef null, and kind 1 reports the end of locking. Other kinds throw a NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TagLockMessage extends Lambda<String> implements Function0<String> {

	public static final TagLockMessage lockFailedMessage = new TagLockMessage(0);
	public static final TagLockMessage lockDoneMessage   = new TagLockMessage(1);

	public final int kind;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "Cannot lock tag - ndef null";
			case 1:
				return "end of tag locking";
			default:
				throw null;
		}
	}

	public TagLockMessage(int ordinal) {
		super(0);
		this.kind = ordinal;
	}
}
