/*
 * Lazy log message recording an observed main interruption index; for example an index of 2 gives
 * "mainInterruptionIndex observe: 2", and a null index ends in "null".
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainInterruptionIndexLog extends Lambda<String> implements Function0<String> {
    public final Integer index;

    @Override
    public java.lang.String invoke() {
        StringBuilder builder = new StringBuilder("mainInterruptionIndex observe: ");
        builder.append(this.index);
        return builder.toString();
    }

    public MainInterruptionIndexLog(Integer num) {
        super(0);
        this.index = num;
    }
}
