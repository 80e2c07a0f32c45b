/*
 * Shared zero-argument lambda yielding a fixed log message that records when NFC starts: NFC
 * sending is pending and the interruption list is not empty.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcSendEligibilityLog extends Lambda<String> implements Function0<String> {
    public static final NfcSendEligibilityLog INSTANCE = new NfcSendEligibilityLog();

    public NfcSendEligibilityLog() {
        super(0);
    }

    @Override
    public java.lang.String invoke() {
        return "isNfcToSend && allInterruptions.isNotEmpty() --> start nfc";
    }
}
