/*
 * Shared zero-argument lambda yielding the fixed log message that marks the end of an NFC action.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcFinishActionLog extends Lambda<String> implements Function0<String> {
    public static final NfcFinishActionLog INSTANCE = new NfcFinishActionLog();

    public NfcFinishActionLog() {
        super(0);
    }

    @Override
    public java.lang.String invoke() {
        return "finish nfc action";
    }
}
