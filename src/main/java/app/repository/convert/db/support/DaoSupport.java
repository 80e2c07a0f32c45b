/*
 * Static helpers for Java coroutine code that writes interruption_table. One rethrows a failed
 * kotlin.Result; the other hands a whole list to InterruptionDaoImpl's insertion adapter field in
 * one call. The private constructor stops instantiation.
 */
package app.repository.convert.db.support;

import app.terminal.repository.convert.db.InterruptionDaoImpl;

import java.util.List;

import kotlin.ResultKt;

/**
 * Helpers for the coroutine bodies that write interruption_table.
 */
public final class DaoSupport {
    private DaoSupport() {
    }

    /** A failed kotlin.Result throws its exception; anything else passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Inserts every interruption of the list, in list order, through the DAO's insertion adapter. */
    public static void insertInterruptions(InterruptionDaoImpl dao, List interruptions) {
        dao.__insertionAdapterOfInterruption.insert(interruptions);
    }
}
