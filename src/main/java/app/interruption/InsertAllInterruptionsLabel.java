package app.interruption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the fixed log text "insert all interruptions" through one shared instance.
 */
public final class InsertAllInterruptionsLabel extends Lambda<String> implements Function0<String> {

    public static final InsertAllInterruptionsLabel instance = new InsertAllInterruptionsLabel();

    public InsertAllInterruptionsLabel() {
        super(0);
    }

    @Override
    public String invoke() {
        return "insert all interruptions";
    }
}
