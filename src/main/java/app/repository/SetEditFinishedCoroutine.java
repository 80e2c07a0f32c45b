/*
 * Carries one edit-finished write as a coroutine body. It captures an interruption id and a flag,
 * and when run it logs the id and hands both values to the repository's
 * locationDao.setEditFinished. create binds a fresh copy to a completion, and e runs that copy
 * through g straight away. g has no suspending call, so the write finishes inside the call.
 */
package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$setEditFinished$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class SetEditFinishedCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
    // Null after construction; only create fills it, and g never reads it.
    public CoroutineScope scope;
    public final AppRepository repository;
    public final long interruptionId;
    public final boolean editFinished;

    public SetEditFinishedCoroutine(AppRepository appRepository, long interruptionId, boolean editFinished, Continuation completion) {
        super(2, completion);
        this.repository = appRepository;
        this.interruptionId = interruptionId;
        this.editFinished = editFinished;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        g.x.c.j.f(completion, "completion");
        SetEditFinishedCoroutine coroutine = new SetEditFinishedCoroutine(this.repository, this.interruptionId, this.editFinished, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object e(Object value, Object completion) {
        SetEditFinishedCoroutine coroutine = (SetEditFinishedCoroutine) (Object) create(value, (Continuation<?>) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        // Runs first, so a failure result throws before anything is logged or written.
        InterruptionDao.CoroutineResultsKt.throwOnFailure(result);
        this.repository.logger.debug(new SetEditFinishedLog());
        this.repository.locationDao.setEditFinished(this.interruptionId, this.editFinished);
        return g.r_2.a;
    }

    final class SetEditFinishedLog extends g.x.c.k implements g.x.b.a<String> {
        public SetEditFinishedLog() {
            super(0);
        }

        @Override
        public String b() {
            // Gives e.g. "setEditFinished id 42" for interruptionId 42; the flag itself is not
            // logged.
            StringBuilder sb = new StringBuilder();
            sb.append("setEditFinished id ");
            sb.append(SetEditFinishedCoroutine.this.interruptionId);
            return sb.toString();
        }
    }
}
