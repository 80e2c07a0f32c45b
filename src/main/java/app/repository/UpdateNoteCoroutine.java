package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import r.a.b0;

/**
 * Coroutine body that stores a note for one interruption through repository.locationDao, using
 * only constructor values.
 */
@g.v.j.a.e(c = "cz.sysazo.okbase.terminal.data.AppRepository$updateNote$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class UpdateNoteCoroutine extends g.v.j.a.h implements g.x.b.p<b0, g.v.d<? super g.r_2>, Object> {
    public b0 scope;
    public final AppRepository repository;
    public final String note;
    public final long interruptionId;

    public UpdateNoteCoroutine(AppRepository appRepository, long interruptionId, String note, g.v.d completion) {
        super(2, completion);
        this.repository = appRepository;
        this.interruptionId = interruptionId;
        this.note = note;
    }

    @Override
    public final g.v.d<g.r_2> a(Object value, g.v.d<?> completion) {
        g.x.c.j.f(completion, "completion");
        // A new copy per call keeps this instance unchanged and lets each run carry its own
        // completion.
        UpdateNoteCoroutine coroutine = new UpdateNoteCoroutine(this.repository, this.interruptionId, this.note, completion);
        coroutine.scope = (b0) value;
        return (g.v.d<g.r_2>) (g.v.d) coroutine;
    }

    @Override
    public final Object e(b0 value, g.v.d<? super g.r_2> value1) {
        // The body runs on the copy from a(), not on this instance.
        UpdateNoteCoroutine coroutine = (UpdateNoteCoroutine) (Object) a(value, value1);
        g.r_2 unit = g.r_2.a;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        // Checked first, so a throw here means no log entry and no write.
        InterruptionDao.CoroutineResultsKt.throwOnFailure(result);
        this.repository.logger.invoke(new UpdateNoteLog());
        this.repository.locationDao.updateNote(this.interruptionId, this.note);
        return g.r_2.a;
    }

    final class UpdateNoteLog extends g.x.c.k implements g.x.b.a<String> {
        public UpdateNoteLog() {
            super(0);
        }

        @Override
        public String b() {
            StringBuilder sb = new StringBuilder();
            // The note text itself is kept out of the message; only the id is logged.
            sb.append("updateNote id ");
            sb.append(UpdateNoteCoroutine.this.interruptionId);
            return sb.toString();
        }
    }
}
