/*
 * Abstract Room database that exposes the two DAOs and one instance per process. getInstance
 * builds that instance lazily, using double-checked locking on a volatile field. c, m, g and l
 * forward to RoomDatabase's transaction and query methods for DAO code.
 */
package cz.sysazo.okbase.terminal.data.database;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.terminal.repository.convert.db.RecordToSendDao2;

/**
 * The app's Room database: the interruptions loaded from the server and the queue of records
 * waiting to be sent. Room's builder instantiates {@link AppDatabase_Impl}, which holds the schema.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * database.
     */
    private static volatile AppDatabase instance;

    public abstract InterruptionDaoImpl interruptionDao();

    public abstract RecordToSendDao2 recordToSendDao();

    /**
     * One instance per process, built on the application context of the first caller.
     */
    public static AppDatabase getInstance(Context context) {
        // The unlocked check skips the lock once the database is built; the second check, under
        // the lock, stops two first callers from both building one.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                }
            }
        }
        return instance;
    }

    // The short names under which the recovered DAO code calls the transaction and query members.
    public void c() {
        // Pair with g() in a finally block, and call m() first only when the work succeeded;
        // without m(), g() rolls the work back.
        beginTransaction();
    }

    public void m() {
        setTransactionSuccessful();
    }

    public void g() {
        endTransaction();
    }

    public Cursor l(SupportSQLiteQuery query, CancellationSignal signal) {
        // The caller must close the returned cursor; the signal can cancel the query while it
        // runs.
        return query(query, signal);
    }
}
