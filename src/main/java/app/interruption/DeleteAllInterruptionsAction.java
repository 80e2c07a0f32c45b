package app.interruption;

import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.repository.convert.db.support.DaoSupport;

import r.a.b0;

/**
 * Deletes every interruption through the DAO's deleteAllStatement. e and g run the same steps, and
 * both return g.r_2.a.
 */
@g.v.j.a.e(c = "cz.sysazo.okbase.terminal.viewmodel.MainViewModel$deleteAllInterruptions$1",
        f = "MainViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class DeleteAllInterruptionsAction extends g.v.j.a.h
        implements g.x.b.p<b0, g.v.d<? super g.r_2>, Object> {

    public b0 scope;
    public final MainViewModel viewModel;

    public DeleteAllInterruptionsAction(MainViewModel viewModel, g.v.d dVar) {
        super(2, dVar);
        this.viewModel = viewModel;
    }

    @Override
    public final g.v.d<g.r_2> a(Object value, g.v.d<?> completion) {
        g.x.c.j.f(completion, "completion");
        DeleteAllInterruptionsAction action =
                new DeleteAllInterruptionsAction(this.viewModel, completion);
        action.scope = (b0) value;
        return (g.v.d<g.r_2>) (g.v.d) action;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        g.v.d continuation = (g.v.d) completion;
        g.x.c.j.f(continuation, "completion");
        MainViewModel viewModel = this.viewModel;
        continuation.getContext();
        b0 scopeB0 = (b0) scope;
        g.r_2 value = g.r_2.a;
        // This checks the constant g.r_2.a, not a received result.
        DaoSupport.throwOnFailure(value);
        viewModel.logger.b(DeleteAllInterruptionsLabel.instance);
        InterruptionDaoImpl dao = (InterruptionDaoImpl) viewModel.repository.interruptionDao;
        t.t.a.f.f_2 statement = dao.deleteAllStatement.a();
        dao.database.c();
        try {
            statement.a();
            dao.database.m();
        } catch (Throwable error) {
            dao.database.g();
            dao.deleteAllStatement.c(statement);
            throw error;
        }
        dao.database.g();
        // Give the prepared delete statement back for reuse
        t.r.k deleteAllStatement = dao.deleteAllStatement;
        // The flag is reset only when statement is the very object held in field c.
        if (statement == deleteAllStatement.c) {
            deleteAllStatement.a_4.set(false);
        }
        return value;
    }

    @Override
    public final Object g(Object obj) {
        // Unlike e, this checks the obj it receives.
        DaoSupport.throwOnFailure(obj);
        this.viewModel.logger.b(DeleteAllInterruptionsLabel.instance);
        InterruptionDaoImpl dao = (InterruptionDaoImpl) this.viewModel.repository.interruptionDao;
        t.t.a.f.f_2 statement = dao.deleteAllStatement.a();
        dao.database.c();
        try {
            statement.a();
            dao.database.m();
        } catch (Throwable error) {
            dao.database.g();
            dao.deleteAllStatement.c(statement);
            throw error;
        }
        dao.database.g();
        // Give the prepared delete statement back for reuse
        t.r.k deleteAllStatement = dao.deleteAllStatement;
        if (statement == deleteAllStatement.c) {
            deleteAllStatement.a_4.set(false);
        }
        return g.r_2.a;
    }
}
