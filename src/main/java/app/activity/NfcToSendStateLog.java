/*
 * Lazy log message for the observed NFC-to-send flag, producing "isNfcToSend observe: " followed
 * by true, false or null as captured at construction.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcToSendStateLog extends Lambda<String> implements Function0<String> {
    public final Boolean nfcToSend;

    @Override
    public java.lang.String invoke() {
        StringBuilder builder = new StringBuilder("isNfcToSend observe: ");
        builder.append(this.nfcToSend);
        return builder.toString();
    }

    public NfcToSendStateLog(Boolean bool) {
        super(0);
        this.nfcToSend = bool;
    }
}
