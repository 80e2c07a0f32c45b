package app.repository;

import app.terminal.repository.convert.db.InterruptionDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.data.AppRepository$clearJsessionId$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class ClearSessionIdCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
  public final AppRepository repository;
  public CoroutineScope scope;

  public ClearSessionIdCoroutine(AppRepository appRepository, Continuation completion) {
    super(2, completion);
    this.repository = appRepository;
  }

  // Returns a fresh copy bound to the given completion, taking its scope from obj.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    ClearSessionIdCoroutine clearSessionIdCoroutine = new ClearSessionIdCoroutine(this.repository, completion);
    clearSessionIdCoroutine.scope = (CoroutineScope) obj;
    return (Continuation<Unit>) (Continuation) clearSessionIdCoroutine;
  }

  // This direct path mirrors g, so both must change together or the two call routes will differ.
  @Override
  public final Object invoke(CoroutineScope obj, Continuation completionArg) {
    Continuation completion = (Continuation) completionArg;
    Intrinsics.checkNotNullParameter(completion, "completion");
    AppRepository appRepository = this.repository;
    completion.getContext();
    Unit unit = Unit.INSTANCE;
    InterruptionDao.throwOnFailure(unit);
    appRepository.deviceHelper.saveSessionId((String) null);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // The incoming result is passed through throwOnFailure before the session id is cleared.
    InterruptionDao.throwOnFailure(obj);
    this.repository.deviceHelper.saveSessionId((String) null);
    return Unit.INSTANCE;
  }
}
