/*
 * Shared zero-argument lambda yielding the fixed log message that marks the start of an NFC
 * action.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcStartActionLog extends Lambda<String> implements Function0<String> {
    public static final NfcStartActionLog INSTANCE = new NfcStartActionLog();

    public NfcStartActionLog() {
        super(0);
    }

    @Override
    public java.lang.String invoke() {
        return "start nfc action";
    }
}
