/*
 * Shared instance whose b supplies the fixed log text for sending together with a location.
 */
package app.interruption;

import g.x.b.a;
import g.x.c.k;

public final class SendWithLocationLabel extends k implements a<String> {

    public static final SendWithLocationLabel instance = new SendWithLocationLabel();

    public SendWithLocationLabel() {
        super(0);
    }

    @Override
    public Object b() {
        return "send with location";
    }
}
