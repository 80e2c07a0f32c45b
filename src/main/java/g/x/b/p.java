package g.x.b;

import kotlin.jvm.functions.Function2;

/** The short name under which the recovered Java coroutine bodies implement Kotlin's {@link Function2}. */
public interface p<P1, P2, R> extends Function2<P1, P2, R> {
}
