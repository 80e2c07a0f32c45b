/*
 * Carries one Wi-Fi hash update as a coroutine body. It captures an interruption id and a hash
 * string, and when run it logs the id and passes both to the repository's
 * locationDao.updateWifiHash. create makes a fresh copy tied to a completion and scope, and e runs
 * it through g immediately. With no suspending call in g, the write is done before e returns.
 */
package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$updateWifiHash$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class UpdateWifiHashCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
    // Left null by the constructor and set only in create; g ignores it.
    public CoroutineScope scope;
    public final AppRepository repository;
    public final String wifiHash;
    public final long interruptionId;

    public UpdateWifiHashCoroutine(AppRepository appRepository, long interruptionId, String wifiHash, Continuation completion) {
        super(2, completion);
        this.repository = appRepository;
        this.interruptionId = interruptionId;
        this.wifiHash = wifiHash;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        g.x.c.j.f(completion, "completion");
        UpdateWifiHashCoroutine coroutine = new UpdateWifiHashCoroutine(this.repository, this.interruptionId, this.wifiHash, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object e(Object value, Object completion) {
        UpdateWifiHashCoroutine coroutine = (UpdateWifiHashCoroutine) (Object) create(value, (Continuation<?>) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        // Comes before the log and the write, so a failure result prevents both.
        InterruptionDao.CoroutineResultsKt.throwOnFailure(result);
        this.repository.logger.debug(new UpdateWifiHashLog());
        this.repository.locationDao.updateWifiHash(this.interruptionId, this.wifiHash);
        return g.r_2.a;
    }

    final class UpdateWifiHashLog extends g.x.c.k implements g.x.b.a<String> {
        public UpdateWifiHashLog() {
            super(0);
        }

        @Override
        public String b() {
            // Produces e.g. "updateWifiHash id 9" for interruptionId 9; the hash itself is kept
            // out of the log.
            StringBuilder sb = new StringBuilder();
            sb.append("updateWifiHash id ");
            sb.append(UpdateWifiHashCoroutine.this.interruptionId);
            return sb.toString();
        }
    }
}
