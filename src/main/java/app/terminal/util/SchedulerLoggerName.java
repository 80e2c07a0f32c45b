package app.terminal.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Only the class name is used, to name the scheduler's logger.
 */
public final class SchedulerLoggerName extends Lambda<Unit> implements Function0<Unit> {
    public static final SchedulerLoggerName INSTANCE = new SchedulerLoggerName();

    public SchedulerLoggerName() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
