/*
 * Shared zero-argument lambda yielding the fixed "nfc not discovered" log message; one INSTANCE
 * serves every use.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NfcNotDiscoveredLog extends Lambda<String> implements Function0<String> {
    public static final NfcNotDiscoveredLog INSTANCE = new NfcNotDiscoveredLog();

    public NfcNotDiscoveredLog() {
        super(0);
    }

    @Override
    public java.lang.String invoke() {
        return "nfc not discovered";
    }
}
