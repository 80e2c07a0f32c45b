/*
 * Room DAO contract for interruption_table: three LiveData queries that return whole rows. It also
 * carries two forms of the kotlin.Result check that a resumed coroutine body makes: a static
 * interface method and an equivalent nested class.
 */
package app.terminal.repository.convert.db;

import androidx.lifecycle.LiveData;

import cz.sysazo.okbase.terminal.data.entity.Interruption;

import java.util.List;

import kotlin.ResultKt;

/**
 * Reads interruption_table. Each LiveData stays valid for the DAO's lifetime and is refreshed
 * whenever the table changes.
 */
public interface InterruptionDao {

    /** Every interruption, in the order the server sent them. */
    LiveData<List<Interruption>> loadAllInterruptions();

    /** The arrival-type interruptions (PRICHODOVE), in server order. */
    LiveData<List<Interruption>> arrivals();

    /** Every interruption that is not arrival-type, in server order. */
    LiveData<List<Interruption>> others();

    /**
     * The check a coroutine body makes on the result it is resumed with: a failed kotlin.Result
     * throws its exception, anything else passes.
     */
    static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * The same check in class form, callable as InterruptionDao.CoroutineResultsKt.throwOnFailure;
     * the private constructor prevents instances.
     */
    final class CoroutineResultsKt {
        private CoroutineResultsKt() {
        }

        public static void throwOnFailure(Object result) {
            ResultKt.throwOnFailure(result);
        }
    }
}
