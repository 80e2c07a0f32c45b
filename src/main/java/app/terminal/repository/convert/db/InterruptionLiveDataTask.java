/*
 * Backs the others() list from InterruptionDaoImpl as LiveData. compute runs on the given
 * executor, executes the bound query and maps each cursor row into an Interruption. The first
 * compute attaches an observer to interruption_table that calls invalidate() on any change, so
 * this list is rebuilt after every write to the table.
 */
package app.terminal.repository.convert.db;

import android.database.Cursor;

import cz.sysazo.okbase.terminal.data.entity.Interruption;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class InterruptionLiveDataTask extends androidx.lifecycle.ComputableLiveData {
    public final InterruptionDaoImpl dao;
    /**
     * Null before the first compute. It is held strongly because addWeakObserver only keeps a weak
     * reference; losing this field could let the observer be collected and stop the updates.
     */
    public androidx.room.InvalidationTracker.Observer observer;
    public final androidx.room.RoomSQLiteQuery roomQuery;

    @Override
    public Object compute() {
        if (this.observer == null) {
            InterruptionLiveDataTaskObserver observer = new InterruptionLiveDataTaskObserver(this, "interruption_table");
            this.observer = observer;
            this.dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        Cursor _cursor = this.dao.database.query(this.roomQuery);
        ArrayList<Interruption> _result;
        try {
            // Resolved by column name on each run, so SELECT * column order has no effect; a
            // missing column throws.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfInterruptionId = _cursor.getColumnIndexOrThrow("interruptionId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfShortTitle = _cursor.getColumnIndexOrThrow("shortTitle");
            int _cursorIndexOfInterruptionType = _cursor.getColumnIndexOrThrow("interruptionType");
            int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            int _cursorIndexOfLineColor = _cursor.getColumnIndexOrThrow("lineColor");
            int _cursorIndexOfNoteRequired = _cursor.getColumnIndexOrThrow("noteRequired");
            // Presized to the row count; when nothing matches, the result is an empty list, not
            // null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                long _tmpInterruptionId = _cursor.getLong(_cursorIndexOfInterruptionId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
                String _tmpInterruptionType = _cursor.getString(_cursorIndexOfInterruptionType);
                String _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                String _tmpLineColor = _cursor.getString(_cursorIndexOfLineColor);
                String _tmp = _cursor.getString(_cursorIndexOfNoteRequired);
                // If the stored text names no NoteRequired constant, valueOf throws and this
                // compute fails.
                Interruption.NoteRequired _tmpNoteRequired = this.dao.converter.toNoteRequired(_tmp);
                _result.add(new Interruption(_tmpId, _tmpInterruptionId, _tmpTitle, _tmpShortTitle, _tmpInterruptionType, _tmpIcon, _tmpLineColor, _tmpNoteRequired));
            }
        } finally {
            // Always closes the cursor, including when a row throws during mapping.
            _cursor.close();
        }
        return _result;
    }

    @Override
    public void finalize() {
        // The query returns to Room's pool only once this object is collected, because every
        // recompute needs it.
        this.roomQuery.release();
    }

    public InterruptionLiveDataTask(InterruptionDaoImpl dao, Executor executor, androidx.room.RoomSQLiteQuery roomQuery) {
        super(executor);
        this.dao = dao;
        this.roomQuery = roomQuery;
    }
}
