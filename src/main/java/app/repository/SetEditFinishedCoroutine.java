package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import r.a.b0;

/**
 * Coroutine body that writes the edit-finished flag of one interruption through
 * repository.locationDao. It holds only the values passed to the constructor.
 */
@g.v.j.a.e(c = "cz.sysazo.okbase.terminal.data.AppRepository$setEditFinished$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class SetEditFinishedCoroutine extends g.v.j.a.h implements g.x.b.p<b0, g.v.d<? super g.r_2>, Object> {
    public b0 scope;
    public final AppRepository repository;
    public final long interruptionId;
    public final boolean editFinished;

    public SetEditFinishedCoroutine(AppRepository appRepository, long interruptionId, boolean editFinished, g.v.d completion) {
        super(2, completion);
        this.repository = appRepository;
        this.interruptionId = interruptionId;
        this.editFinished = editFinished;
    }

    @Override
    public final g.v.d<g.r_2> a(Object value, g.v.d<?> completion) {
        g.x.c.j.f(completion, "completion");
        // Each call builds a fresh copy bound to the given completion, so this instance's fields
        // are never changed by a run.
        SetEditFinishedCoroutine coroutine = new SetEditFinishedCoroutine(this.repository, this.interruptionId, this.editFinished, completion);
        coroutine.scope = (b0) value;
        return (g.v.d<g.r_2>) (g.v.d) coroutine;
    }

    @Override
    public final Object e(b0 value, g.v.d<? super g.r_2> value1) {
        // Runs the body on the copy from a(), not on this instance.
        SetEditFinishedCoroutine coroutine = (SetEditFinishedCoroutine) (Object) a(value, value1);
        g.r_2 unit = g.r_2.a;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        // Checked before logging or writing, so if this throws, nothing is logged and nothing is
        // written.
        InterruptionDao.CoroutineResultsKt.throwOnFailure(result);
        this.repository.logger.invoke(new SetEditFinishedLog());
        this.repository.locationDao.setEditFinished(this.interruptionId, this.editFinished);
        return g.r_2.a;
    }

    final class SetEditFinishedLog extends g.x.c.k implements g.x.b.a<String> {
        public SetEditFinishedLog() {
            super(0);
        }

        @Override
        public String b() {
            StringBuilder sb = new StringBuilder();
            // The message holds only the id, not the flag value.
            sb.append("setEditFinished id ");
            sb.append(SetEditFinishedCoroutine.this.interruptionId);
            return sb.toString();
        }
    }
}
