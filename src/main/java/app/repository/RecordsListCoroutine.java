/*
 * Coroutine body that returns what locationDao.getRecords() yields, unfiltered and unchanged. It
 * carries only the repository, so create copies that reference for a new completion and stores the
 * scope. Both e and g perform the same query.
 */
package app.repository;

import kotlin.Unit;

import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;

import app.terminal.repository.convert.db.InterruptionDao;

import g.r_2;
import kotlin.coroutines.Continuation;
import g.v.j.a.e;
import g.v.j.a.h;
import g.x.b.p;
import g.x.c.j;

import kotlinx.coroutines.CoroutineScope;

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$getRecordsToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RecordsListCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
  public final AppRepository repository;
  public CoroutineScope scope;

  public RecordsListCoroutine(AppRepository appRepository, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    j.f(completion, "completion");
    RecordsListCoroutine recordsListCoroutine = new RecordsListCoroutine(this.repository, completion);
    // obj must be a CoroutineScope, or this cast throws ClassCastException.
    recordsListCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) recordsListCoroutine;
  }

  @Override
  public final Object e(Object obj, Object completionArg) {
    Continuation completion = (Continuation) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    completion.getContext();
    // A throw from throwOnFailure skips the query.
    InterruptionDao.throwOnFailure(r_2.a);
    return appRepository.locationDao.getRecords();
  }

  @Override
  public final Object g(Object obj) {
    InterruptionDao.throwOnFailure(obj);
    return this.repository.locationDao.getRecords();
  }
}
