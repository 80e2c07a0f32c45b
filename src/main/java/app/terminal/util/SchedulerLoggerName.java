/*
 * A shared no-argument object whose class name AlarmScheduler's static block reads to name its
 * logger; b() returns r_2.a.
 */
package app.terminal.util;

import g.r_2;

import kotlin.Unit;
import g.x.b.a;
import g.x.c.k;

public final class SchedulerLoggerName extends k implements a<Unit> {
    public static final SchedulerLoggerName INSTANCE = new SchedulerLoggerName();

    public SchedulerLoggerName() {
        super(0);
    }

    @Override
    public Object b() {
        return r_2.a;
    }
}
