package app.interruption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns g.r_2.a. UserPhotoViewModel uses this class's name for its logger.
 */
public final class UnitProvider extends Lambda<Unit> implements Function0<Unit> {

    public static final UnitProvider instance = new UnitProvider();

    public UnitProvider() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
