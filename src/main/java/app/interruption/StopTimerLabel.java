package app.interruption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the fixed log text "stop timer" through one shared instance.
 */
public final class StopTimerLabel extends Lambda<String> implements Function0<String> {

    public static final StopTimerLabel instance = new StopTimerLabel();

    public StopTimerLabel() {
        super(0);
    }

    @Override
    public String invoke() {
        return "stop timer";
    }
}
