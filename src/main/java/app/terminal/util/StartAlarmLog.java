/*
 * Supplies the fixed debug text that AlarmScheduler.scheduleAlarm logs, through one shared
 * instance.
 */
package app.terminal.util;

import g.x.c.k;

public final class StartAlarmLog extends k implements g.x.b.a<String> {
    public static final StartAlarmLog INSTANCE = new StartAlarmLog();

    public StartAlarmLog() {
        super(0);
    }

    @Override
    public Object b() {
        return "start alarm manager";
    }
}
