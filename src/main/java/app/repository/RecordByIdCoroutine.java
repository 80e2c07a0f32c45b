/*
 * Coroutine body that looks up one stored record by id through locationDao.getRecordById and
 * returns whatever it gets back. The id is a primitive long fixed at construction, and create
 * copies it into each new instance along with the new completion and scope. Both e and g run the
 * same lookup.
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

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$getRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RecordByIdCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
  public final long recordId;
  public final AppRepository repository;
  public CoroutineScope scope;

  public RecordByIdCoroutine(AppRepository appRepository, long id, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    // No range check: zero or negative ids reach getRecordById unchanged.
    this.recordId = id;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    j.f(completion, "completion");
    RecordByIdCoroutine recordByIdCoroutine = new RecordByIdCoroutine(this.repository, this.recordId, completion);
    // obj must be a CoroutineScope, or this cast throws ClassCastException.
    recordByIdCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) recordByIdCoroutine;
  }

  @Override
  public final Object e(Object obj, Object completionArg) {
    Continuation completion = (Continuation) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    long id = this.recordId;
    completion.getContext();
    // A throw from throwOnFailure skips the lookup, so nothing is read.
    InterruptionDao.throwOnFailure(r_2.a);
    return appRepository.locationDao.getRecordById(id);
  }

  @Override
  public final Object g(Object obj) {
    InterruptionDao.throwOnFailure(obj);
    return this.repository.locationDao.getRecordById(this.recordId);
  }
}
