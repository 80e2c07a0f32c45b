package unnamed;

import g.a.a.a.u0.b.i0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Both kinds return the value cast to i0. Any other type throws ClassCastException on invoke.
 */
public final class ResultProvider extends Lambda implements Function0<i0> {
    public final int kind;
    public final Object value;

    @Override
    public final i0 invoke() {
        switch (this.kind) {
            case 0:
                return (i0) this.value;
            case 1:
                return (i0) this.value;
            default:
                throw null;
        }
    }

    public ResultProvider(int id, Object value) {
        super(0);
        this.kind = id;
        this.value = value;
    }
}
