/*
 * Abstract coroutine body that turns SuspendLambda's hooks into two abstract methods: invoke
 * starts a call through e, and each resume reaches g through invokeSuspend.
 */
package g.v.j.a;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * The short name of Kotlin's {@link SuspendLambda}, the base of the recovered Java coroutine
 * bodies: they run directly in e() (Function2's invoke) and resume in g() (invokeSuspend).
 */
public abstract class h extends SuspendLambda {
    /**
     * arity is the parameter count; completion is resumed with the body's final result.
     */
    protected h(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract Object e(Object value, Object completion);

    public abstract Object g(Object result);

    public final Object invoke(Object value, Object completion) {
        return e(value, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return g(result);
    }
}
