/*
 * Shared no-argument function whose class name UserPhotoViewModel uses to name its logger; b
 * returns g.r_2.a.
 */
package app.interruption;

import kotlin.Unit;
import g.x.b.a;
import g.x.c.k;

public final class UnitProvider extends k implements a<Unit> {

    public static final UnitProvider instance = new UnitProvider();

    public UnitProvider() {
        super(0);
    }

    @Override
    public Object b() {
        return g.r_2.a;
    }
}
