package app.terminal.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Message for the alarm-start log line, returned from b().
 */
public final class StartAlarmLog extends Lambda<String> implements Function0<String> {
    public static final StartAlarmLog INSTANCE = new StartAlarmLog();

    public StartAlarmLog() {
        super(0);
    }

    @Override
    public String invoke() {
        return "start alarm manager";
    }
}
