/*
 * Shared instance whose b supplies the fixed log text for sending a record.
 */
package app.interruption;

import g.x.b.a;
import g.x.c.k;

public final class SendRecordLabel extends k implements a<String> {

    public static final SendRecordLabel instance = new SendRecordLabel();

    public SendRecordLabel() {
        super(0);
    }

    @Override
    public Object b() {
        return "sendRecord";
    }
}
