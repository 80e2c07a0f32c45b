/*
 * Lazy debug messages for NotificationReceiver.unregister, selected by messageId: 0 gives the call
 * message and 1 the success message. Any other id makes b() throw NullPointerException.
 */
package cz.sysazo.okbase.terminal.worker;

import g.x.b.a;
import g.x.c.k;

public final class UnregisterLog extends k implements a<String> {
    public static final UnregisterLog unregisterCalled = new UnregisterLog(0);
    public static final UnregisterLog unregistered = new UnregisterLog(1);
    public final int messageId;

    public UnregisterLog(int messageId) {
        super(0);
        this.messageId = messageId;
    }

    @Override
    public final Object b() {
        int i = this.messageId;
        if (i == 0) {
            return "unregister called";
        }
        if (i != 1) {
            throw null;
        }
        return "unregistered";
    }
}
