/*
 * Lazy debug messages for NotificationReceiver.register, selected by messageId: 0 gives the call
 * message and 1 the success message. Any other id makes b() throw NullPointerException.
 */
package cz.sysazo.okbase.terminal.worker;

import g.x.b.a;
import g.x.c.k;

public final class RegisterLog extends k implements a<String> {
    public static final RegisterLog registerCalled = new RegisterLog(0);
    public static final RegisterLog registered = new RegisterLog(1);
    public final int messageId;

    public RegisterLog(int messageId) {
        super(0);
        this.messageId = messageId;
    }

    @Override
    public final Object b() {
        int i = this.messageId;
        if (i == 0) {
            return "register called";
        }
        if (i != 1) {
            throw null;
        }
        return "registered";
    }
}
