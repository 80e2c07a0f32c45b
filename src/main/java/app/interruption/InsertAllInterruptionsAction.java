package app.interruption;

import java.util.List;
import java.util.Objects;

import app.repository.AppRepository;
import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.repository.convert.db.support.DaoSupport;

import r.a.b0;

/**
 * Inserts the captured list through DaoSupport.insertInterruptions. e and g run the same steps and
 * both return g.r_2.a.
 */
@g.v.j.a.e(c = "cz.sysazo.okbase.terminal.viewmodel.MainViewModel$insertAllInterruptions$1",
        f = "MainViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class InsertAllInterruptionsAction extends g.v.j.a.h
        implements g.x.b.p<b0, g.v.d<? super g.r_2>, Object> {

    public b0 scope;
    public final MainViewModel viewModel;
    // Stored by reference, and a hands the same list to each new action. Changes made to the list
    // before the action runs are therefore seen.
    public final List interruptions;

    public InsertAllInterruptionsAction(MainViewModel viewModel, List interruptions, g.v.d dVar) {
        super(2, dVar);
        this.viewModel = viewModel;
        this.interruptions = interruptions;
    }

    @Override
    public final g.v.d<g.r_2> a(Object value, g.v.d<?> completion) {
        g.x.c.j.f(completion, "completion");
        InsertAllInterruptionsAction action =
                new InsertAllInterruptionsAction(this.viewModel, this.interruptions, completion);
        action.scope = (b0) value;
        return (g.v.d<g.r_2>) (g.v.d) action;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        g.v.d continuation = (g.v.d) completion;
        g.x.c.j.f(continuation, "completion");
        MainViewModel viewModel = this.viewModel;
        List list = this.interruptions;
        continuation.getContext();
        b0 scopeB0 = (b0) scope;
        g.r_2 value = g.r_2.a;
        DaoSupport.throwOnFailure(value);
        viewModel.logger.b(InsertAllInterruptionsLabel.instance);
        AppRepository repository = viewModel.repository;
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
        // Unlike e, this checks the received obj rather than a constant.
        DaoSupport.throwOnFailure(obj);
        this.viewModel.logger.b(InsertAllInterruptionsLabel.instance);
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
