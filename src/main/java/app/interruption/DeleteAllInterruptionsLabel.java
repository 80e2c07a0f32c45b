package app.interruption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the fixed log text "delete all interruptions" through one shared instance.
 */
public final class DeleteAllInterruptionsLabel extends Lambda<String> implements Function0<String> {

    public static final DeleteAllInterruptionsLabel instance = new DeleteAllInterruptionsLabel();

    public DeleteAllInterruptionsLabel() {
        super(0);
    }

    @Override
    public String invoke() {
        return "delete all interruptions";
    }
}
