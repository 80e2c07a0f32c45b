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

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$getRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RecordByIdCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super DBRecordToSend>, Object> {
  public final long recordId;
  public final AppRepository repository;
  public CoroutineScope scope;

  public RecordByIdCoroutine(AppRepository appRepository, long id, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
    this.recordId = id;
  }

  // Returns a fresh copy bound to the given completion; the id is copied into each copy.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    RecordByIdCoroutine recordByIdCoroutine = new RecordByIdCoroutine(this.repository, this.recordId, completion);
    recordByIdCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) recordByIdCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object invoke(CoroutineScope obj, Continuation completionArg) {
    Continuation completion = (Continuation) completionArg;
    Intrinsics.checkNotNullParameter(completion, "completion");
    AppRepository appRepository = this.repository;
    long id = this.recordId;
    completion.getContext();
    InterruptionDao.throwOnFailure(Unit.INSTANCE);
    return appRepository.locationDao.getRecordById(id);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // The incoming result is passed through throwOnFailure before the lookup by id runs.
    InterruptionDao.throwOnFailure(obj);
    return this.repository.locationDao.getRecordById(this.recordId);
  }
}
