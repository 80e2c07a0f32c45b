/*
 * Shared instance passed to the logger; b returns the fixed text logged before all interruptions
 * are deleted.
 */
package app.interruption;

import g.x.b.a;
import g.x.c.k;

public final class DeleteAllInterruptionsLabel extends k implements a<String> {

    public static final DeleteAllInterruptionsLabel instance = new DeleteAllInterruptionsLabel();

    public DeleteAllInterruptionsLabel() {
        super(0);
    }

    @Override
    public Object b() {
        return "delete all interruptions";
    }
}
