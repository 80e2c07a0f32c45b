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

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$deleteRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class DeleteRecordCoroutine extends h implements p<b0, d<? super r_2>, Object> {
  public final AppRepository repository;
  public final DBRecordToSend recordToSend;
  public b0 scope;

  public DeleteRecordCoroutine(AppRepository appRepository, DBRecordToSend dBRecordToSend, d completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordToSend = dBRecordToSend;
  }

  // Returns a fresh copy bound to the given completion; every copy deletes the same captured
  // record.
  @Override
  public final d<r_2> a(Object obj, d<?> completion) {
    j.f(completion, "completion");
    DeleteRecordCoroutine deleteRecordCoroutine = new DeleteRecordCoroutine(this.repository, this.recordToSend, completion);
    deleteRecordCoroutine.scope = (b0) obj;
    return (d<r_2>) (d) deleteRecordCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object e(Object obj, Object completionArg) {
    d completion = (d) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    DBRecordToSend dBRecordToSend = this.recordToSend;
    completion.getContext();
    r_2 unit = r_2.a;
    InterruptionDao.throwOnFailure(unit);
    appRepository.locationDao.deleteRecord(dBRecordToSend);
    return unit;
  }

  @Override
  public final Object g(Object obj) {
    // The incoming result is passed through throwOnFailure before the record is deleted.
    InterruptionDao.throwOnFailure(obj);
    this.repository.locationDao.deleteRecord(this.recordToSend);
    return r_2.a;
  }
}
