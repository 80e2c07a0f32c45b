/*
 * Coroutine body that stores one RecordToSend as a new row. It wraps the record in a
 * DBRecordToSend built with the extra arguments true and false, inserts it through
 * locationDao.insertRecord, and returns the long result boxed as a Long. create copies the task
 * with its record for a new completion and stores the given scope.
 */
package app.repository;

import kotlin.Unit;

import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;

import app.terminal.repository.convert.db.InterruptionDao;

import g.r_2;
import kotlin.coroutines.Continuation;
import g.v.j.a.e;
import g.v.j.a.h;
import g.x.b.p;
import g.x.c.j;

import kotlinx.coroutines.CoroutineScope;

@e(c = "cz.sysazo.okbase.terminal.data.AppRepository$insertNfcRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class InsertNfcRecordCoroutine extends g.v.j.a.h implements g.x.b.p<Object, Object, Object> {
  public final AppRepository repository;
  public final RecordToSend recordToSend;
  public CoroutineScope scope;

  public InsertNfcRecordCoroutine(AppRepository appRepository, RecordToSend record, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordToSend = record;
  }

  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    j.f(completion, "completion");
    InsertNfcRecordCoroutine insertNfcRecordCoroutine = new InsertNfcRecordCoroutine(this.repository, this.recordToSend, completion);
    // obj must be a CoroutineScope, or this cast throws ClassCastException.
    insertNfcRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) insertNfcRecordCoroutine;
  }

  @Override
  public final Object e(Object obj, Object completionArg) {
    Continuation completion = (Continuation) completionArg;
    j.f(completion, "completion");
    AppRepository appRepository = this.repository;
    RecordToSend record = this.recordToSend;
    completion.getContext();
    // A throw from throwOnFailure skips the insert, so no row is written.
    InterruptionDao.throwOnFailure(r_2.a);
    // The long from insertRecord is boxed because the body's result is an Object.
    return new Long(appRepository.locationDao.insertRecord(new DBRecordToSend(record, true, false)));
  }

  @Override
  public final Object g(Object obj) {
    InterruptionDao.throwOnFailure(obj);
    // g must pass the same true and false arguments as e, or the two paths would store differently
    // built rows.
    return new Long(this.repository.locationDao.insertRecord(new DBRecordToSend(this.recordToSend, true, false)));
  }
}
