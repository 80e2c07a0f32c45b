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

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$getFirstRecordToSend$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class FirstRecordCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super DBRecordToSend>, Object> {
  public final AppRepository repository;
  public CoroutineScope scope;

  public FirstRecordCoroutine(AppRepository appRepository, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
  }

  // Returns a fresh copy bound to the given completion, taking its scope from obj.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    FirstRecordCoroutine firstRecordCoroutine = new FirstRecordCoroutine(this.repository, completion);
    firstRecordCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) firstRecordCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object invoke(CoroutineScope obj, Continuation completionArg) {
    Continuation completion = (Continuation) completionArg;
    Intrinsics.checkNotNullParameter(completion, "completion");
    AppRepository appRepository = this.repository;
    completion.getContext();
    InterruptionDao.throwOnFailure(Unit.INSTANCE);
    return appRepository.locationDao.getNextRecord();
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // getFirstRecord's return value is passed on unchanged, after the result check.
    InterruptionDao.throwOnFailure(obj);
    return this.repository.locationDao.getNextRecord();
  }
}
