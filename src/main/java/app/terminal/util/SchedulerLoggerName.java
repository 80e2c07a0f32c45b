package app.terminal.util;

import g.r_2;
import g.x.c.k;

/**
 * Only the class name is used, to name the scheduler's logger.
 */
public final class SchedulerLoggerName extends k implements g.x.b.a<r_2> {
    public static final SchedulerLoggerName INSTANCE = new SchedulerLoggerName();

    public SchedulerLoggerName() {
        super(0);
    }

    @Override
    public Object b() {
        return r_2.a;
    }
}
