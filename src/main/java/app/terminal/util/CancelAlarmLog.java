/*
 * Supplies the fixed debug text that AlarmScheduler.cancelAlarm logs, through one shared instance.
 */
package app.terminal.util;

import g.x.c.k;

public final class CancelAlarmLog extends k implements g.x.b.a<String> {
    public static final CancelAlarmLog INSTANCE = new CancelAlarmLog();

    public CancelAlarmLog() {
        super(0);
    }

    @Override
    public Object b() {
        return "cancel alarm manager";
    }
}
