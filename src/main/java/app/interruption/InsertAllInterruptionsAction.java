/*
 * Coroutine body that logs a fixed label and writes a captured list of interruptions through
 * DaoSupport.insertInterruptions on the repository's interruption DAO. create copies the action
 * with the same view model and list, a new completion, and the given scope. e and g share the
 * steps; e feeds its own Unit to throwOnFailure, g the result handed in. The insert and
 * database.m() sit between database.c() and a finally block, so database.g() follows c() whether
 * or not the insert throws.
 */
package app.interruption;

import java.util.List;
import java.util.Objects;

import app.repository.AppRepository;
import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.repository.convert.db.support.DaoSupport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.viewmodel.MainViewModel$insertAllInterruptions$1",
        f = "MainViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class InsertAllInterruptionsAction extends g.v.j.a.h
        implements g.x.b.p<Object, Object, Object> {

    public CoroutineScope scope;
    public final MainViewModel viewModel;
    // Kept by reference, so every copy made by create works on the same list object.
    public final List interruptions;

    public InsertAllInterruptionsAction(MainViewModel viewModel, List interruptions, Continuation dVar) {
        super(2, dVar);
        this.viewModel = viewModel;
        this.interruptions = interruptions;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        g.x.c.j.f(completion, "completion");
        InsertAllInterruptionsAction action =
                new InsertAllInterruptionsAction(this.viewModel, this.interruptions, completion);
        action.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        g.x.c.j.f(continuation, "completion");
        MainViewModel viewModel = this.viewModel;
        List list = this.interruptions;
        continuation.getContext();
        Unit value = Unit.INSTANCE;
        DaoSupport.throwOnFailure(value);
        viewModel.logger.debug(InsertAllInterruptionsLabel.instance);
        AppRepository repository = viewModel.repository;
        // A null repository stops here with NullPointerException, before the DAO is touched.
        Objects.requireNonNull(repository);
        g.x.c.j.f(list, "interruptions");
        InterruptionDaoImpl dao = (InterruptionDaoImpl) repository.interruptionDao;
        dao.database.c();
        try {
            DaoSupport.insertInterruptions(dao, list);
            dao.database.m();
        } finally {
            dao.database.g();
        }
        return value;
    }

    @Override
    public final Object g(Object obj) {
        DaoSupport.throwOnFailure(obj);
        this.viewModel.logger.debug(InsertAllInterruptionsLabel.instance);
        AppRepository repository = this.viewModel.repository;
        List list = this.interruptions;
        Objects.requireNonNull(repository);
        g.x.c.j.f(list, "interruptions");
        InterruptionDaoImpl dao = (InterruptionDaoImpl) repository.interruptionDao;
        dao.database.c();
        try {
            DaoSupport.insertInterruptions(dao, list);
            dao.database.m();
        } finally {
            dao.database.g();
        }
        return g.r_2.a;
    }
}
