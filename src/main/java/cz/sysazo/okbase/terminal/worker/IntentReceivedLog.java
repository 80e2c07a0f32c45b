package cz.sysazo.okbase.terminal.worker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * This message is logged at the start of every onReceive call, before the null-context check.
 */
public final class IntentReceivedLog extends Lambda<String> implements Function0<String> {
    public static final IntentReceivedLog INSTANCE = new IntentReceivedLog();

    public IntentReceivedLog() {
        super(0);
    }

    @Override
    public String invoke() {
        return "intent received";
    }
}
