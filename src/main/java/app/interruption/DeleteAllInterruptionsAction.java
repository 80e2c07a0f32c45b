/*
 * Coroutine body that logs a fixed label and then runs the interruption DAO's delete-all statement
 * from the view model's repository. create makes a fresh copy bound to a new completion and stores
 * the scope it is given. e and g carry out the same steps: e starts from its own Unit value, g
 * from the incoming result, and each first passes that value to throwOnFailure. The statement runs
 * between database.c() and database.m(), and database.g() plus release follow on both the normal
 * and the failing path.
 */
package app.interruption;

import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.repository.convert.db.support.DaoSupport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cz.sysazo.okbase.terminal.viewmodel.MainViewModel$deleteAllInterruptions$1",
        f = "MainViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class DeleteAllInterruptionsAction extends g.v.j.a.h
        implements g.x.b.p<Object, Object, Object> {

    // Written only by create, from its first argument; nothing in this class reads it.
    public CoroutineScope scope;
    public final MainViewModel viewModel;

    public DeleteAllInterruptionsAction(MainViewModel viewModel, Continuation dVar) {
        super(2, dVar);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        g.x.c.j.f(completion, "completion");
        DeleteAllInterruptionsAction action =
                new DeleteAllInterruptionsAction(this.viewModel, completion);
        action.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        g.x.c.j.f(continuation, "completion");
        MainViewModel viewModel = this.viewModel;
        continuation.getContext();
        Unit value = Unit.INSTANCE;
        DaoSupport.throwOnFailure(value);
        viewModel.logger.debug(DeleteAllInterruptionsLabel.instance);
        InterruptionDaoImpl dao = (InterruptionDaoImpl) viewModel.repository.interruptionDao;
        t.t.a.f.f_2 statement = new t.t.a.f.f_2(dao.deleteAllStatement.acquire());
        dao.database.c();
        try {
            statement.a();
            dao.database.m();
        } catch (Throwable error) {
            dao.database.g();
            dao.deleteAllStatement.release(statement.f);
            throw error;
        }
        // The normal path repeats the catch block's order: g() first, then release.
        dao.database.g();
        // Give the prepared delete statement back for reuse
        // The flag is reset only when statement is the very object held in field c.
        dao.deleteAllStatement.release(statement.f);
        return value;
    }

    @Override
    public final Object g(Object obj) {
        DaoSupport.throwOnFailure(obj);
        this.viewModel.logger.debug(DeleteAllInterruptionsLabel.instance);
        InterruptionDaoImpl dao = (InterruptionDaoImpl) this.viewModel.repository.interruptionDao;
        t.t.a.f.f_2 statement = new t.t.a.f.f_2(dao.deleteAllStatement.acquire());
        dao.database.c();
        try {
            statement.a();
            dao.database.m();
        } catch (Throwable error) {
            dao.database.g();
            dao.deleteAllStatement.release(statement.f);
            throw error;
        }
        dao.database.g();
        // Give the prepared delete statement back for reuse
        dao.deleteAllStatement.release(statement.f);
        return Unit.INSTANCE;
    }
}
