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

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$getRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RecordByIdCoroutine extends h implements p<b0, d<? super DBRecordToSend>, Object> {
  public final long recordId;
  public final AppRepository repository;
  public b0 scope;

  public RecordByIdCoroutine(AppRepository appRepository, long id, d completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordId = id;
  }

  // Returns a fresh copy bound to the given completion; the id is copied into each copy.
  @Override
  public final d<r_2> a(Object obj, d<?> completion) {
    j.f(completion, "completion");
    RecordByIdCoroutine recordByIdCoroutine = new RecordByIdCoroutine(this.repository, this.recordId, completion);
    recordByIdCoroutine.scope = (b0) obj;
    return (d<r_2>) (d) recordByIdCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object e(Object obj, Object completionArg) {
    d completion = (d) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    long id = this.recordId;
    completion.getContext();
    InterruptionDao.throwOnFailure(r_2.a);
    return appRepository.locationDao.getRecordById(id);
  }

  @Override
  public final Object g(Object obj) {
    // The incoming result is passed through throwOnFailure before the lookup by id runs.
    InterruptionDao.throwOnFailure(obj);
    return this.repository.locationDao.getRecordById(this.recordId);
  }
}
