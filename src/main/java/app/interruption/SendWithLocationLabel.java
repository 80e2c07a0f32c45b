package app.interruption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the fixed log text "send with location" through one shared instance.
 */
public final class SendWithLocationLabel extends Lambda<String> implements Function0<String> {

    public static final SendWithLocationLabel instance = new SendWithLocationLabel();

    public SendWithLocationLabel() {
        super(0);
    }

    @Override
    public String invoke() {
        return "send with location";
    }
}
