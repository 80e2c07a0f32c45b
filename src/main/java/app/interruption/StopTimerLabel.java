/*
 * Shared instance whose b supplies the fixed log text for stopping the timer.
 */
package app.interruption;

import g.x.b.a;
import g.x.c.k;

public final class StopTimerLabel extends k implements a<String> {

    public static final StopTimerLabel instance = new StopTimerLabel();

    public StopTimerLabel() {
        super(0);
    }

    @Override
    public Object b() {
        return "stop timer";
    }
}
