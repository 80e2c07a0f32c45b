/*
 * Coroutine body that reads the first stored record from the repository's locationDao and returns
 * it as its result. create copies the task for a new completion and stores the scope. Both e and g
 * hand back exactly what getFirstRecord() returns, with no check, for an empty table as well.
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

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$getFirstRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class FirstRecordCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
  public final AppRepository repository;
  public CoroutineScope scope;

  public FirstRecordCoroutine(AppRepository appRepository, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    j.f(completion, "completion");
    FirstRecordCoroutine firstRecordCoroutine = new FirstRecordCoroutine(this.repository, completion);
    // obj must be a CoroutineScope, or this cast throws ClassCastException.
    firstRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) firstRecordCoroutine;
  }

  @Override
  public final Object e(Object obj, Object completionArg) {
    Continuation completion = (Continuation) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    completion.getContext();
    // Here throwOnFailure gets r_2.a; in g it gets the resumed value obj, and a throw in either
    // place skips the read.
    InterruptionDao.throwOnFailure(r_2.a);
    return appRepository.locationDao.getFirstRecord();
  }

  @Override
  public final Object g(Object obj) {
    InterruptionDao.throwOnFailure(obj);
    // Same query as e, so both paths return the same record.
    return this.repository.locationDao.getFirstRecord();
  }
}
