package app.interruption;

import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.repository.convert.db.support.DaoSupport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.CoroutineScope;

/**
 * Deletes every interruption through the DAO's deleteAllStatement. e and g run the same steps, and
 * both return g.r_2.a.
 */
@DebugMetadata(c = "cz.sysazo.okbase.terminal.viewmodel.MainViewModel$deleteAllInterruptions$1",
        f = "MainViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class DeleteAllInterruptionsAction extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public CoroutineScope scope;
    public final MainViewModel viewModel;

    public DeleteAllInterruptionsAction(MainViewModel viewModel, Continuation dVar) {
        super(2, dVar);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        DeleteAllInterruptionsAction action =
                new DeleteAllInterruptionsAction(this.viewModel, completion);
        action.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        MainViewModel viewModel = this.viewModel;
        continuation.getContext();
        CoroutineScope scopeB0 = (CoroutineScope) scope;
        Unit value = Unit.INSTANCE;
        // This checks the constant g.r_2.a, not a received result.
        DaoSupport.throwOnFailure(value);
        viewModel.logger.debug(DeleteAllInterruptionsLabel.instance);
        InterruptionDaoImpl dao = (InterruptionDaoImpl) viewModel.repository.interruptionDao;
        SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } catch (Throwable error) {
            dao.database.endTransaction();
            dao.deleteAllStatement.release(statement);
            throw error;
        }
        dao.database.endTransaction();
        // Give the prepared delete statement back for reuse
        SharedSQLiteStatement deleteAllStatement = dao.deleteAllStatement;
        // The flag is reset only when statement is the very object held in field c.
        deleteAllStatement.release(statement);
        return value;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unlike e, this checks the obj it receives.
        DaoSupport.throwOnFailure(obj);
        this.viewModel.logger.debug(DeleteAllInterruptionsLabel.instance);
        InterruptionDaoImpl dao = (InterruptionDaoImpl) this.viewModel.repository.interruptionDao;
        SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } catch (Throwable error) {
            dao.database.endTransaction();
            dao.deleteAllStatement.release(statement);
            throw error;
        }
        dao.database.endTransaction();
        // Give the prepared delete statement back for reuse
        SharedSQLiteStatement deleteAllStatement = dao.deleteAllStatement;
        deleteAllStatement.release(statement);
        return Unit.INSTANCE;
    }
}
