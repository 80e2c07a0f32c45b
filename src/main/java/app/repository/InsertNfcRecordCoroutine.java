package app.repository;

import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;

import app.terminal.repository.convert.db.InterruptionDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$insertNfcRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class InsertNfcRecordCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Long>, Object> {
  public final AppRepository repository;
  public final RecordToSend recordToSend;
  public CoroutineScope scope;

  public InsertNfcRecordCoroutine(AppRepository appRepository, RecordToSend record, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordToSend = record;
  }

  // Returns a fresh copy bound to the given completion; every copy inserts the same captured
  // record.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    InsertNfcRecordCoroutine insertNfcRecordCoroutine = new InsertNfcRecordCoroutine(this.repository, this.recordToSend, completion);
    insertNfcRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) insertNfcRecordCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object invoke(CoroutineScope obj, Continuation completionArg) {
    Continuation completion = (Continuation) completionArg;
    Intrinsics.checkNotNullParameter(completion, "completion");
    AppRepository appRepository = this.repository;
    RecordToSend record = this.recordToSend;
    completion.getContext();
    InterruptionDao.throwOnFailure(Unit.INSTANCE);
    // Unlike the plain insert, the row is built with the extra arguments true and false, and
    // insertRecord's long is boxed.
    return new Long(appRepository.locationDao.insertRecord(new DBRecordToSend(record, true, false)));
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    InterruptionDao.throwOnFailure(obj);
    return new Long(this.repository.locationDao.insertRecord(new DBRecordToSend(this.recordToSend, true, false)));
  }
}
