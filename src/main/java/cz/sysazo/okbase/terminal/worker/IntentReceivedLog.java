/*
 * A shared lazy debug message that NotificationReceiver.onReceive logs on each broadcast; b()
 * yields its text.
 */
package cz.sysazo.okbase.terminal.worker;

import g.x.b.a;
import g.x.c.k;

public final class IntentReceivedLog extends k implements a<String> {
    public static final IntentReceivedLog INSTANCE = new IntentReceivedLog();

    public IntentReceivedLog() {
        super(0);
    }

    @Override
    public Object b() {
        return "intent received";
    }
}
