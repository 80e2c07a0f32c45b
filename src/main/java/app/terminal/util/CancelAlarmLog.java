package app.terminal.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Message for the alarm-cancel log line, returned from b().
 */
public final class CancelAlarmLog extends Lambda<String> implements Function0<String> {
    public static final CancelAlarmLog INSTANCE = new CancelAlarmLog();

    public CancelAlarmLog() {
        // Zero is the arity passed to the base class; b() takes no arguments.
        super(0);
    }

    @Override
    public String invoke() {
        return "cancel alarm manager";
    }
}
