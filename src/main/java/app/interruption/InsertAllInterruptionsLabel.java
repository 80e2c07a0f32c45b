/*
 * Shared instance passed to the logger; b returns the fixed text logged before a list of
 * interruptions is inserted.
 */
package app.interruption;

import g.x.b.a;
import g.x.c.k;

public final class InsertAllInterruptionsLabel extends k implements a<String> {

    public static final InsertAllInterruptionsLabel instance = new InsertAllInterruptionsLabel();

    public InsertAllInterruptionsLabel() {
        super(0);
    }

    @Override
    public Object b() {
        return "insert all interruptions";
    }
}
