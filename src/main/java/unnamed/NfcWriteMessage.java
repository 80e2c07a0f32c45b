/*
 * Supplies fixed log texts for the steps of writing an NFC tag, selected by a kind number from 0
 * to 9. Each shared static instance fixes one of those numbers. The texts cover success and the
 * end of writes to NDEF, formatted and formatable tags, as well as formatting, an unsupported tech
 * and a tag that is not writable.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcWriteMessage extends Lambda<String> implements Function0<String> {

	/**
	 * Each constant's number must match its case in the switch below, so changing a number without
	 * the switch changes which text the constant logs.
	 */
	public static final NfcWriteMessage writeSuccess   = new NfcWriteMessage(0);
	public static final NfcWriteMessage endWriteNdef   = new NfcWriteMessage(1);
	public static final NfcWriteMessage endWriteFormatted  = new NfcWriteMessage(2);
	public static final NfcWriteMessage cannotWriteTech    = new NfcWriteMessage(3);
	public static final NfcWriteMessage writeUnformatted   = new NfcWriteMessage(4);
	public static final NfcWriteMessage writeSuccessFormatable = new NfcWriteMessage(5);
	public static final NfcWriteMessage endWriteFormatable     = new NfcWriteMessage(6);
	public static final NfcWriteMessage endFormatting          = new NfcWriteMessage(7);
	public static final NfcWriteMessage writeFormatted         = new NfcWriteMessage(8);
	public static final NfcWriteMessage notWritable    = new NfcWriteMessage(9);

	public final int kind;

	@Override
	public final String invoke() {
		switch (this.kind) {
			case 0:
				return "write success";
			case 1:
				return "end of write NDEF";
			case 2:
				return "end of writing to formatted tag";
			case 3:
				return "Cannot write tech";
			case 4:
				return "Write unformatted tag";
			case 5:
				return "write success formatable";
			case 6:
				return "end of write formatable";
			case 7:
				return "end of formatting tag";
			case 8:
				return "Write formatted tag";
			case 9:
				return "Tag is not writable";
			default:
				// Other kinds throw a NullPointerException.
				throw null;
		}
	}

	public NfcWriteMessage(int id) {
		super(0);
		this.kind = id;
	}
}
