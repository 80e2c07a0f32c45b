package app.repository;

import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;

import app.terminal.repository.convert.db.InterruptionDao;

import g.r_2;
import g.v.d;
import g.v.j.a.e;
import g.v.j.a.h;
import g.x.b.p;
import g.x.c.j;

import r.a.b0;

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$getFirstRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class FirstRecordCoroutine extends h implements p<b0, d<? super DBRecordToSend>, Object> {
  public final AppRepository repository;
  public b0 scope;

  public FirstRecordCoroutine(AppRepository appRepository, d completion) {
    super(2, completion);
    this.repository = appRepository;
  }

  // Returns a fresh copy bound to the given completion, taking its scope from obj.
  @Override
  public final d<r_2> a(Object obj, d<?> completion) {
    j.f(completion, "completion");
    FirstRecordCoroutine firstRecordCoroutine = new FirstRecordCoroutine(this.repository, completion);
    firstRecordCoroutine.scope = (b0) obj;
    return (d<r_2>) (d) firstRecordCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object e(Object obj, Object completionArg) {
    d completion = (d) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    completion.getContext();
    InterruptionDao.throwOnFailure(r_2.a);
    return appRepository.locationDao.getFirstRecord();
  }

  @Override
  public final Object g(Object obj) {
    // getFirstRecord's return value is passed on unchanged, after the result check.
    InterruptionDao.throwOnFailure(obj);
    return this.repository.locationDao.getFirstRecord();
  }
}
