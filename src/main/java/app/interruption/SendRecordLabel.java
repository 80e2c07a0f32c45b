package app.interruption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the fixed log text "sendRecord" through one shared instance.
 */
public final class SendRecordLabel extends Lambda<String> implements Function0<String> {

    public static final SendRecordLabel instance = new SendRecordLabel();

    public SendRecordLabel() {
        super(0);
    }

    @Override
    public String invoke() {
        return "sendRecord";
    }
}
