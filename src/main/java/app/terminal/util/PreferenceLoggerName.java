package app.terminal.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreferenceLoggerName extends Lambda<Unit> implements Function0<Unit> {
    public static final PreferenceLoggerName INSTANCE = new PreferenceLoggerName();

    public PreferenceLoggerName() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
