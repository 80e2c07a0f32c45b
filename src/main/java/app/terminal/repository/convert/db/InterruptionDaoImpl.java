package app.terminal.repository.convert.db;

import app.terminal.repository.convert.InterruptionConverter;

import cz.sysazo.okbase.terminal.data.entity.Interruption;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes Interruption rows to interruption_table. The SQL column order must match the bind indices
 * used below.
 */
public final class InterruptionDaoImpl implements InterruptionDao {
    public final InterruptionConverter converter = new InterruptionConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter __insertionAdapterOfInterruption;
    public final SharedSQLiteStatement deleteAllStatement;

    public InterruptionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfInterruption = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so an entity with id 0 is not stored with that
                // literal id. With OR ABORT, a key conflict fails the insert rather than replacing
                // the row.
                return "INSERT OR ABORT INTO `interruption_table`(`id`,`interruptionId`,`title`,`shortTitle`,`interruptionType`,`icon`,`lineColor`,`noteRequired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object item) {
                Interruption value = (Interruption) item;
                // Bind indices 1 to 8 follow the column list in the SQL above. Reordering either
                // one silently swaps the values.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getInterruptionId());
                // Nullable text columns are bound as SQL NULL, not as empty strings.
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getShortTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getShortTitle());
                }
                if (value.getInterruptionType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getInterruptionType());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIcon());
                }
                if (value.getLineColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLineColor());
                }
                InterruptionConverter noteConverter = InterruptionDaoImpl.this.converter;
                // A null noteRequired fails at name() instead of being stored. The column is read
                // back through valueOf, so it must hold an exact enum name.
                Interruption.NoteRequired noteRequired = value.getNoteRequired();
                Objects.requireNonNull(noteConverter);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noteRequired, "value");
                String str = noteRequired.name();
                if (str == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, str);
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause: this removes every interruption row.
                return "DELETE FROM interruption_table";
            }
        };
    }

    @Override
    public LiveData<List<Interruption>> loadAllInterruptions() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interruption_table ORDER BY id", 0);
        return new InterruptionLiveData(this, this.database.getQueryExecutor(), query).getLiveData();
    }

    @Override
    public LiveData<List<Interruption>> arrivals() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interruption_table WHERE interruptionType = ? ORDER BY id", 1);
        query.bindString(1, Interruption.ARRIVAL);
        return new InterruptionLiveDataLoader(this, this.database.getQueryExecutor(), query).getLiveData();
    }

    @Override
    public LiveData<List<Interruption>> others() {
        // IS NOT keeps rows whose type is NULL, which != would drop.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interruption_table WHERE interruptionType IS NOT ? ORDER BY id", 1);
        query.bindString(1, Interruption.ARRIVAL);
        return new InterruptionLiveDataTask(this, this.database.getQueryExecutor(), query).getLiveData();
    }
}
