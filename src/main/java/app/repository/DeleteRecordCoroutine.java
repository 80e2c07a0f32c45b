package app.repository;

import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;

import app.terminal.repository.convert.db.InterruptionDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$deleteRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class DeleteRecordCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
  public final AppRepository repository;
  public final DBRecordToSend recordToSend;
  public CoroutineScope scope;

  public DeleteRecordCoroutine(AppRepository appRepository, DBRecordToSend dBRecordToSend, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordToSend = dBRecordToSend;
  }

  // Returns a fresh copy bound to the given completion; every copy deletes the same captured
  // record.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    DeleteRecordCoroutine deleteRecordCoroutine = new DeleteRecordCoroutine(this.repository, this.recordToSend, completion);
    deleteRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) deleteRecordCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object invoke(CoroutineScope obj, Continuation completionArg) {
    Continuation completion = (Continuation) completionArg;
    Intrinsics.checkNotNullParameter(completion, "completion");
    AppRepository appRepository = this.repository;
    DBRecordToSend dBRecordToSend = this.recordToSend;
    completion.getContext();
    Unit unit = Unit.INSTANCE;
    InterruptionDao.throwOnFailure(unit);
    appRepository.locationDao.deleteRecord(dBRecordToSend);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // The incoming result is passed through throwOnFailure before the record is deleted.
    InterruptionDao.throwOnFailure(obj);
    this.repository.locationDao.deleteRecord(this.recordToSend);
    return Unit.INSTANCE;
  }
}
