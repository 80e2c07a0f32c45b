/*
 * Implements the interruption DAO over interruption_table. An insertion adapter binds an
 * Interruption's eight columns, a shared statement deletes every row, and three query methods each
 * hand a Room query to one of three near-identical LiveData classes that map rows back to
 * Interruption objects. Those classes parse noteRequired through this DAO's converter field, while
 * the insert path stores the enum's name(), so the two must stay in agreement.
 */
package app.terminal.repository.convert.db;

import cz.sysazo.okbase.terminal.data.database.AppDatabase;

import app.terminal.repository.convert.InterruptionConverter;

import cz.sysazo.okbase.terminal.data.entity.Interruption;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import t.t.a.f.f_2;

public final class InterruptionDaoImpl implements InterruptionDao {
    /**
     * Shared with the LiveData classes, which reach it as dao.converter when they map rows.
     */
    public final InterruptionConverter converter = new InterruptionConverter();
    public final AppDatabase database;
    public final EntityInsertionAdapter __insertionAdapterOfInterruption;
    public final SharedSQLiteStatement deleteAllStatement;

    public InterruptionDaoImpl(AppDatabase database) {
        this.database = database;
        this.__insertionAdapterOfInterruption = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif stores NULL for an id of 0 and the id itself otherwise; OR ABORT makes a
                // constraint clash fail this insert rather than replace an existing row.
                return "INSERT OR ABORT INTO `interruption_table`(`id`,`interruptionId`,`title`,`shortTitle`,`interruptionType`,`icon`,`lineColor`,`noteRequired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement bound, Object item) {
                f_2 stmt = new f_2(bound);
                Interruption value = (Interruption) item;
                // Placeholder indexes are 1-based and follow the column list: 1 id, 2
                // interruptionId, 3 title, and so on through 8 noteRequired.
                stmt.f.bindLong(1, value.getId());
                stmt.f.bindLong(2, value.getInterruptionId());
                // Each nullable text column binds SQL NULL instead of passing null to bindString.
                if (value.getTitle() == null) {
                    stmt.f.bindNull(3);
                } else {
                    stmt.f.bindString(3, value.getTitle());
                }
                if (value.getShortTitle() == null) {
                    stmt.f.bindNull(4);
                } else {
                    stmt.f.bindString(4, value.getShortTitle());
                }
                if (value.getInterruptionType() == null) {
                    stmt.f.bindNull(5);
                } else {
                    stmt.f.bindString(5, value.getInterruptionType());
                }
                if (value.getIcon() == null) {
                    stmt.f.bindNull(6);
                } else {
                    stmt.f.bindString(6, value.getIcon());
                }
                if (value.getLineColor() == null) {
                    stmt.f.bindNull(7);
                } else {
                    stmt.f.bindString(7, value.getLineColor());
                }
                InterruptionConverter noteConverter = InterruptionDaoImpl.this.converter;
                Interruption.NoteRequired noteRequired = value.getNoteRequired();
                Objects.requireNonNull(noteConverter);
                g.x.c.j.f(noteRequired, "value");
                // Stored as the constant's name, the same text that toNoteRequired later turns
                // back into the enum with valueOf.
                String str = noteRequired.name();
                if (str == null) {
                    stmt.f.bindNull(8);
                } else {
                    stmt.f.bindString(8, str);
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Kept as a SharedSQLiteStatement so the compiled DELETE can be reused across
                // calls.
                return "DELETE FROM interruption_table";
            }
        };
    }

    @Override
    public LiveData<List<Interruption>> loadAllInterruptions() {
        // The query has no placeholders, so the argument count is 0; ordering by id keeps the list
        // order stable between refreshes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interruption_table ORDER BY id", 0);
        return new InterruptionLiveData(this, this.database.getQueryExecutor(), query).getLiveData();
    }

    @Override
    public LiveData<List<Interruption>> arrivals() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interruption_table WHERE interruptionType = ? ORDER BY id", 1);
        // Fills the single placeholder that the count of 1 in acquire declares.
        query.bindString(1, Interruption.ARRIVAL);
        return new InterruptionLiveDataLoader(this, this.database.getQueryExecutor(), query).getLiveData();
    }

    /**
     * Pairs with arrivals(): a row whose type is NULL or anything other than ARRIVAL lands here,
     * so each row appears in exactly one of the two lists.
     */
    @Override
    public LiveData<List<Interruption>> others() {
        // IS NOT keeps rows whose type is NULL, which != would drop.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interruption_table WHERE interruptionType IS NOT ? ORDER BY id", 1);
        query.bindString(1, Interruption.ARRIVAL);
        return new InterruptionLiveDataTask(this, this.database.getQueryExecutor(), query).getLiveData();
    }
}
