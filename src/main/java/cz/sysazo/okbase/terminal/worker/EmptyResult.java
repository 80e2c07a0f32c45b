package cz.sysazo.okbase.terminal.worker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * NotificationReceiver takes its logger name from this class's name. b() returns r_2.a.
 */
public final class EmptyResult extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
