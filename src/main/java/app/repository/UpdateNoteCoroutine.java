/*
 * Carries one note update as a coroutine body. It captures an interruption id and note text, and
 * when run it logs the id and passes both to the repository's locationDao.updateNote. create binds
 * a fresh copy to a completion and scope, then e runs that copy through g with Unit. Since g makes
 * no suspending call, the update completes inside the call.
 */
package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$updateNote$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class UpdateNoteCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
    // Stays null until create sets it; g does not use it.
    public CoroutineScope scope;
    public final AppRepository repository;
    public final String note;
    public final long interruptionId;

    public UpdateNoteCoroutine(AppRepository appRepository, long interruptionId, String note, Continuation completion) {
        super(2, completion);
        this.repository = appRepository;
        this.interruptionId = interruptionId;
        this.note = note;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        g.x.c.j.f(completion, "completion");
        UpdateNoteCoroutine coroutine = new UpdateNoteCoroutine(this.repository, this.interruptionId, this.note, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object e(Object value, Object completion) {
        UpdateNoteCoroutine coroutine = (UpdateNoteCoroutine) (Object) create(value, (Continuation<?>) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        // Checked before the log and the write, so a failure result stops both.
        InterruptionDao.CoroutineResultsKt.throwOnFailure(result);
        this.repository.logger.debug(new UpdateNoteLog());
        this.repository.locationDao.updateNote(this.interruptionId, this.note);
        return g.r_2.a;
    }

    final class UpdateNoteLog extends g.x.c.k implements g.x.b.a<String> {
        public UpdateNoteLog() {
            super(0);
        }

        @Override
        public String b() {
            // Logs only the id, e.g. "updateNote id 7"; the note text never reaches the log.
            StringBuilder sb = new StringBuilder();
            sb.append("updateNote id ");
            sb.append(UpdateNoteCoroutine.this.interruptionId);
            return sb.toString();
        }
    }
}
