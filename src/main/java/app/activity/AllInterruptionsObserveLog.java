/*
 * Zero-argument lambda yielding the fixed "allInterruption observe" log message; one shared
 * INSTANCE serves every use, so no object is created per call.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AllInterruptionsObserveLog extends Lambda<String> implements Function0<String> {
    public static final AllInterruptionsObserveLog INSTANCE = new AllInterruptionsObserveLog();

    public AllInterruptionsObserveLog() {
        super(0);
    }

    @Override
    public java.lang.String invoke() {
        return "allInterruption observe";
    }
}
