/*
 * The concrete database. createOpenHelper supplies a version-1 callback that creates both tables
 * on a new file and drops and recreates them on upgrade. On every open the callback stores the
 * connection and starts the invalidation tracker. The tracker watches both tables, so queries that
 * observe them refresh after writes. The two DAOs are built once with this database and returned
 * by their accessors. clearAllTables empties both tables in one transaction.
 */
package cz.sysazo.okbase.terminal.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.terminal.repository.convert.db.InterruptionDaoImpl;
import app.terminal.repository.convert.db.RecordToSendDao2;

/**
 * The schema of AppDatabase: the two tables that the DAOs' SQL reads and writes. Room's builder
 * looks this class up by name, so the name must stay.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * One DAO per database, so every caller shares it and its connection.
     */
    private final InterruptionDaoImpl interruptionDao = new InterruptionDaoImpl(this);
    private final RecordToSendDao2 recordToSendDao = new RecordToSendDao2(this);

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // interruptionId has no unique constraint, so several rows may hold the same
                // value; only id identifies a row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `interruption_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interruptionId` INTEGER NOT NULL, `title` TEXT, `shortTitle` TEXT, `interruptionType` TEXT, `icon` TEXT, `lineColor` TEXT, `noteRequired` TEXT)");
                // editFinished and waitForLocation are NOT NULL, so every inserted record must
                // give them; the other data columns may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `record_to_send_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interruptionId` INTEGER NOT NULL, `time` INTEGER, `ppvId` INTEGER, `latitude` REAL, `longitude` REAL, `accuracy` REAL, `nfcTag` TEXT, `note` TEXT, `wifiHash` TEXT, `editFinished` INTEGER NOT NULL, `waitForLocation` INTEGER NOT NULL)");
            }

            // There is only version 1; an older stored version is rebuilt empty.
            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS `interruption_table`");
                db.execSQL("DROP TABLE IF EXISTS `record_to_send_table`");
                // Recreating through onCreate gives an upgraded file exactly the schema of a new
                // one.
                onCreate(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Runs on every open: queries use mDatabase, and the tracker needs the open
                // connection before it can report writes to observers.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "interruption_table", "record_to_send_table");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Both deletes share one transaction, so an exception leaves both tables as they were.
        beginTransaction();
        try {
            // DELETE keeps the AUTOINCREMENT counters in sqlite_sequence: if the highest id was 5,
            // the next inserted row still gets 6.
            db.execSQL("DELETE FROM `interruption_table`");
            db.execSQL("DELETE FROM `record_to_send_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public InterruptionDaoImpl interruptionDao() {
        return interruptionDao;
    }

    @Override
    public RecordToSendDao2 recordToSendDao() {
        return recordToSendDao;
    }
}
