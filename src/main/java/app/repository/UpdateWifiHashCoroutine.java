package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import r.a.b0;

/**
 * Coroutine body that stores a wifi hash for one interruption through repository.locationDao,
 * using only constructor values.
 */
@g.v.j.a.e(c = "cz.sysazo.okbase.terminal.data.AppRepository$updateWifiHash$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class UpdateWifiHashCoroutine extends g.v.j.a.h implements g.x.b.p<b0, g.v.d<? super g.r_2>, Object> {
    public b0 scope;
    public final AppRepository repository;
    public final String wifiHash;
    public final long interruptionId;

    public UpdateWifiHashCoroutine(AppRepository appRepository, long interruptionId, String wifiHash, g.v.d completion) {
        super(2, completion);
        this.repository = appRepository;
        this.interruptionId = interruptionId;
        this.wifiHash = wifiHash;
    }

    @Override
    public final g.v.d<g.r_2> a(Object value, g.v.d<?> completion) {
        g.x.c.j.f(completion, "completion");
        // Each call gets its own copy bound to the given completion, so this instance is never
        // changed.
        UpdateWifiHashCoroutine coroutine = new UpdateWifiHashCoroutine(this.repository, this.interruptionId, this.wifiHash, completion);
        coroutine.scope = (b0) value;
        return (g.v.d<g.r_2>) (g.v.d) coroutine;
    }

    @Override
    public final Object e(b0 value, g.v.d<? super g.r_2> value1) {
        // The body runs on the copy from a(), not on this instance.
        UpdateWifiHashCoroutine coroutine = (UpdateWifiHashCoroutine) (Object) a(value, value1);
        g.r_2 unit = g.r_2.a;
        coroutine.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        // Checked before any side effect, so a throw leaves nothing logged or written.
        InterruptionDao.CoroutineResultsKt.throwOnFailure(result);
        this.repository.logger.invoke(new UpdateWifiHashLog());
        this.repository.locationDao.updateWifiHash(this.interruptionId, this.wifiHash);
        return g.r_2.a;
    }

    final class UpdateWifiHashLog extends g.x.c.k implements g.x.b.a<String> {
        public UpdateWifiHashLog() {
            super(0);
        }

        @Override
        public String b() {
            StringBuilder sb = new StringBuilder();
            // The hash is kept out of the message; only the id appears.
            sb.append("updateWifiHash id ");
            sb.append(UpdateWifiHashCoroutine.this.interruptionId);
            return sb.toString();
        }
    }
}
