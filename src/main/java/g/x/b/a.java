/*
 * A Function0 whose default invoke casts the result of b() to R, so implementers write only b().
 */
package g.x.b;

import kotlin.jvm.functions.Function0;

/**
 * The short name under which the recovered Java classes implement Kotlin's {@link Function0}:
 * they give their value from b(), and invoke() hands on to it.
 */
public interface a<R> extends Function0<R> {
    Object b();

    @SuppressWarnings("unchecked")
    @Override
    default R invoke() {
        return (R) b();
    }
}
