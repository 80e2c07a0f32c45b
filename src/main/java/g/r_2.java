/*
 * Exposes Unit.INSTANCE as a static field for Java code that returns Unit.
 */
package g;

import kotlin.Unit;

/** The short name under which the recovered Java classes return Kotlin's {@link Unit}: a is its value. */
public final class r_2 {
    public static final Unit a = Unit.INSTANCE;

    private r_2() {
    }
}
