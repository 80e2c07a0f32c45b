/*
 * A Serializable base that holds a function's parameter count, fixed at construction and read back
 * by getArity.
 */
package g.x.c;

import java.io.Serializable;

/**
 * The short name of the base that the recovered Java function classes extend (Kotlin's Lambda):
 * it carries the function's arity; the function type itself comes from the interface they implement.
 */
public abstract class k implements Serializable {
    private final int arity;

    public k(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
