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

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$insertRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class InsertRecordCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Long>, Object> {
  public final AppRepository repository;
  public final RecordToSend recordToSend;
  public CoroutineScope scope;

  public InsertRecordCoroutine(AppRepository appRepository, RecordToSend record, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordToSend = record;
  }

  // Returns a fresh copy bound to the given completion; every copy inserts the same captured
  // record.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    InsertRecordCoroutine insertRecordCoroutine = new InsertRecordCoroutine(this.repository, this.recordToSend, completion);
    insertRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) insertRecordCoroutine;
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
    // Uses the one-argument DBRecordToSend constructor, unlike the NFC insert.
    return new Long(appRepository.locationDao.insertRecord(new DBRecordToSend(record)));
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    InterruptionDao.throwOnFailure(obj);
    return new Long(this.repository.locationDao.insertRecord(new DBRecordToSend(this.recordToSend)));
  }
}
