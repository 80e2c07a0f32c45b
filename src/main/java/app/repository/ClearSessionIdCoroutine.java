package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import g.r_2;
import g.v.d;
import g.v.j.a.e;
import g.v.j.a.h;
import g.x.b.p;
import g.x.c.j;

import r.a.b0;

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$clearJsessionId$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class ClearSessionIdCoroutine extends h implements p<b0, d<? super r_2>, Object> {
  public final AppRepository repository;
  public b0 scope;

  public ClearSessionIdCoroutine(AppRepository appRepository, d completion) {
    super(2, completion);
    this.repository = appRepository;
  }

  // Returns a fresh copy bound to the given completion, taking its scope from obj.
  @Override
  public final d<r_2> a(Object obj, d<?> completion) {
    j.f(completion, "completion");
    ClearSessionIdCoroutine clearSessionIdCoroutine = new ClearSessionIdCoroutine(this.repository, completion);
    clearSessionIdCoroutine.scope = (b0) obj;
    return (d<r_2>) (d) clearSessionIdCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object e(Object obj, Object completionArg) {
    d completion = (d) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    completion.getContext();
    r_2 unit = r_2.a;
    InterruptionDao.throwOnFailure(unit);
    appRepository.deviceHelper.setJsessionId((String) null);
    return unit;
  }

  @Override
  public final Object g(Object obj) {
    // The incoming result is passed through throwOnFailure before the session id is cleared.
    InterruptionDao.throwOnFailure(obj);
    this.repository.deviceHelper.setJsessionId((String) null);
    return r_2.a;
  }
}
