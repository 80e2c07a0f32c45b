/*
 * Coroutine body that deletes one DBRecordToSend through the repository's locationDao. The record
 * is fixed at construction, and create copies it into each new instance together with the new
 * completion and scope. Both e and g issue the same delete and return a completion value.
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

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$deleteRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class DeleteRecordCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
  public final AppRepository repository;
  public final DBRecordToSend recordToSend;
  public CoroutineScope scope;

  public DeleteRecordCoroutine(AppRepository appRepository, DBRecordToSend dBRecordToSend, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    // Captured once and never reassigned, so every run of this task deletes the same entity.
    this.recordToSend = dBRecordToSend;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    j.f(completion, "completion");
    DeleteRecordCoroutine deleteRecordCoroutine = new DeleteRecordCoroutine(this.repository, this.recordToSend, completion);
    // obj must be a CoroutineScope, or this cast throws ClassCastException.
    deleteRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) deleteRecordCoroutine;
  }

  @Override
  public final Object e(Object obj, Object completionArg) {
    Continuation completion = (Continuation) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    DBRecordToSend dBRecordToSend = this.recordToSend;
    completion.getContext();
    Unit unit = Unit.INSTANCE;
    // If throwOnFailure throws, deleteRecord is never reached and nothing is deleted.
    InterruptionDao.throwOnFailure(unit);
    appRepository.locationDao.deleteRecord(dBRecordToSend);
    return unit;
  }

  @Override
  public final Object g(Object obj) {
    // In g, the check is applied to the resumed value obj before the delete; a throw here also
    // skips the delete.
    InterruptionDao.throwOnFailure(obj);
    this.repository.locationDao.deleteRecord(this.recordToSend);
    return r_2.a;
  }
}
