/*
 * Persists records waiting to be sent in record_to_send_table and reads them back as
 * DBRecordToSend objects, using Room's adapters and prepared statements over one AppDatabase. The
 * constructor builds an insertion adapter, a delete-by-id adapter and six shared statements once;
 * each write method then binds its arguments and runs inside a try/finally bracketed by
 * database.c() and database.g(). A record is first added with insertRecord and then patched by id
 * through the update methods. getAllRecords and getNextRecord only see it after
 * setEditFinished(id, true) has stored editFinished = 1.
 */
package app.terminal.repository.convert.db;

import cz.sysazo.okbase.terminal.data.database.AppDatabase;

import android.database.Cursor;

import app.terminal.repository.convert.InterruptionConverter;
import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import t.t.a.f.f_2;

public final class RecordToSendDao2 implements RecordToSendDao {
    public final AppDatabase database;
    /**
     * Raw adapter type: bind receives a plain Object and casts it to DBRecordToSend, so passing
     * any other type to insertAndReturnId fails with a ClassCastException at bind time.
     */
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityDeletionOrUpdateAdapter<DBRecordToSend> deletionAdapter;
    public final SharedSQLiteStatement updateNoteStatement;
    public final SharedSQLiteStatement updateLocationStatement;
    public final SharedSQLiteStatement updateWifiHashStatement;
    public final SharedSQLiteStatement updateWaitForLocationStatement;
    public final SharedSQLiteStatement updateEditFinishedStatement;
    /**
     * Used only on the read path to turn the stored time column back into a Date; the insert path
     * calls Date.getTime() itself, so the two must keep the same encoding.
     */
    public final InterruptionConverter converter = new InterruptionConverter();

    /**
     * Only builds the adapter and statement objects and keeps them for the DAO's lifetime; each
     * SQL text is handed to Room through createQuery, and nothing touches the table until a DAO
     * method runs.
     */
    public RecordToSendDao2(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new entity built with id 0 does
                // not insert a literal 0 and the table's id rule decides the key. Any other id is
                // inserted as given, and INSERT OR ABORT fails if that id already exists.
                return "INSERT OR ABORT INTO `record_to_send_table`(`id`,`interruptionId`,`time`,`ppvId`,`latitude`,`longitude`,`accuracy`,`nfcTag`,`note`,`wifiHash`,`editFinished`,`waitForLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement bound, Object object) {
                f_2 statement = new f_2(bound);
                DBRecordToSend entity = (DBRecordToSend) object;
                // Positions 1 to 12 must follow the column order written in the INSERT text above;
                // adding or reordering a column means changing both together.
                statement.f.bindLong(1, entity.getId());
                statement.f.bindLong(2, entity.getInterruptionId());
                // The Date is stored as epoch milliseconds, e.g. a Date of 1000 ms binds the long
                // 1000, and a null Date binds NULL rather than 0.
                Date time = entity.getTime();
                Long _tmp;
                if (time != null) {
                    _tmp = time.getTime();
                } else {
                    _tmp = null;
                }
                if (_tmp == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindLong(3, _tmp);
                }

                // Each nullable field binds SQL NULL when absent, because bindLong and bindDouble
                // take primitives and would fail on unboxing a null wrapper.
                if (entity.getPpvId() == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindLong(4, entity.getPpvId());
                }

                if (entity.getLatitude() == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindDouble(5, entity.getLatitude());
                }

                if (entity.getLongitude() == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindDouble(6, entity.getLongitude());
                }

                if (entity.getAccuracy() == null) {
                    statement.f.bindNull(7);
                } else {
                    // Accuracy is a Float widened to double for binding, e.g. 3.7f is stored as
                    // 3.700000047683716; reading it back with getFloat yields 3.7f again.
                    statement.f.bindDouble(7, entity.getAccuracy());
                }

                if (entity.getNfcTag() == null) {
                    statement.f.bindNull(8);
                } else {
                    statement.f.bindString(8, entity.getNfcTag());
                }

                if (entity.getNote() == null) {
                    statement.f.bindNull(9);
                } else {
                    statement.f.bindString(9, entity.getNote());
                }

                if (entity.getWifiHash() == null) {
                    statement.f.bindNull(10);
                } else {
                    statement.f.bindString(10, entity.getWifiHash());
                }

                // Booleans are stored as integers, true as 1 and false as 0, which is the form the
                // editFinished = 1 filters in the queries below compare against.
                statement.f.bindLong(11, entity.getEditFinished() ? 1L : 0L);
                statement.f.bindLong(12, entity.getWaitForLocation() ? 1L : 0L);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row, including records whose editing is not finished.
                return "DELETE FROM record_to_send_table";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DBRecordToSend>(database) {
            @Override
            public String createQuery() {
                // Only the id identifies the row, so the other fields of the entity passed in have
                // no effect on what is deleted.
                return "DELETE FROM `record_to_send_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DBRecordToSend entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateNoteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE record_to_send_table SET note = ? WHERE id = ?";
            }
        };
        this.updateLocationStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Setting a location also clears waitForLocation in the same statement, so a
                // caller does not need a separate setWaitForLocation(id, false).
                return "UPDATE record_to_send_table SET latitude = ?, longitude = ?, accuracy = ?, waitForLocation = 0 WHERE id = ?";
            }
        };
        this.updateWifiHashStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE record_to_send_table SET wifiHash = ? WHERE id = ?";
            }
        };
        this.updateWaitForLocationStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE record_to_send_table SET waitForLocation = ? WHERE id = ?";
            }
        };
        this.updateEditFinishedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE record_to_send_table SET editFinished = ? WHERE id = ?";
            }
        };
    }

    @Override
    public DBRecordToSend getRecordById(long recordId) {
        String _sql = "SELECT * FROM record_to_send_table WHERE id = ?";
        // The argument count 1 matches the single placeholder in the SQL; the pooled query must be
        // released after use, which the finally below does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, recordId);
        AppDatabase db = this.database;
        Cursor _cursor = db.l(_statement, null);

        DBRecordToSend found;
        try {
            // Column positions are looked up by name once per call because SELECT * returns
            // columns in table order; getColumnIndexOrThrow throws if a column is renamed or
            // missing.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfInterruptionId = _cursor.getColumnIndexOrThrow("interruptionId");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfPpvId = _cursor.getColumnIndexOrThrow("ppvId");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
            int _cursorIndexOfNfcTag = _cursor.getColumnIndexOrThrow("nfcTag");
            int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            int _cursorIndexOfWifiHash = _cursor.getColumnIndexOrThrow("wifiHash");
            int _cursorIndexOfEditFinished = _cursor.getColumnIndexOrThrow("editFinished");
            int _cursorIndexOfWaitForLocation = _cursor.getColumnIndexOrThrow("waitForLocation");
            DBRecordToSend _result = null;
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                long _tmpInterruptionId = _cursor.getLong(_cursorIndexOfInterruptionId);
                Long _tmp;
                // Nullable numeric columns are checked with isNull first, since a plain getLong or
                // getDouble cannot signal NULL and would give a number instead.
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTime);
                }

                // The stored long, or null when the column is NULL, is passed to the converter to
                // rebuild the Date.
                Date _tmpTime = this.converter.toDate(_tmp);
                Long _tmpPpvId;
                if (_cursor.isNull(_cursorIndexOfPpvId)) {
                    _tmpPpvId = null;
                } else {
                    _tmpPpvId = _cursor.getLong(_cursorIndexOfPpvId);
                }

                Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }

                Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }

                Float _tmpAccuracy;
                if (_cursor.isNull(_cursorIndexOfAccuracy)) {
                    _tmpAccuracy = null;
                } else {
                    // Accuracy is read with getFloat to match the Float field, undoing the
                    // widening done when it was bound as a double.
                    _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                }

                // Text columns need no isNull check: getString returns null for a NULL value,
                // which the entity then holds as is.
                String _tmpNfcTag = _cursor.getString(_cursorIndexOfNfcTag);
                String _tmpNote = _cursor.getString(_cursorIndexOfNote);
                String _tmpWifiHash = _cursor.getString(_cursorIndexOfWifiHash);
                // Stored flags are read as true for any nonzero value, so 1 written by the bind
                // code maps back to true.
                boolean _tmpEditFinished = _cursor.getInt(_cursorIndexOfEditFinished) != 0;
                boolean _tmpWaitForLocation = _cursor.getInt(_cursorIndexOfWaitForLocation) != 0;
                DBRecordToSend record = new DBRecordToSend(_tmpId, _tmpInterruptionId, _tmpTime, _tmpPpvId, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpNfcTag, _tmpNote, _tmpWifiHash, _tmpEditFinished, _tmpWaitForLocation);
                _result = record;
            }

            found = _result;
        } finally {
            // Closing the cursor and releasing the query happen even when a column lookup throws,
            // so the pooled query is not leaked.
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    /**
     * Returns the records whose editing is finished.
     */
    @Override
    public List<DBRecordToSend> getAllRecords() {
        String _sql = "SELECT * FROM record_to_send_table WHERE editFinished = 1";
        // The argument count is 0 because the filter value is written into the SQL rather than
        // bound.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        AppDatabase db = this.database;
        Cursor _cursor = db.l(_statement, null);

        List<DBRecordToSend> records;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfInterruptionId = _cursor.getColumnIndexOrThrow("interruptionId");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfPpvId = _cursor.getColumnIndexOrThrow("ppvId");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
            int _cursorIndexOfNfcTag = _cursor.getColumnIndexOrThrow("nfcTag");
            int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            int _cursorIndexOfWifiHash = _cursor.getColumnIndexOrThrow("wifiHash");
            int _cursorIndexOfEditFinished = _cursor.getColumnIndexOrThrow("editFinished");
            int _cursorIndexOfWaitForLocation = _cursor.getColumnIndexOrThrow("waitForLocation");
            // The list is sized from the row count and returned even when empty, so callers get an
            // empty list rather than null when nothing is finished.
            List<DBRecordToSend> _result = new ArrayList<>(_cursor.getCount());

            // moveToNext starts before the first row, so the loop visits each row once and does
            // nothing on an empty result.
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                long _tmpInterruptionId = _cursor.getLong(_cursorIndexOfInterruptionId);
                Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTime);
                }

                Date _tmpTime = this.converter.toDate(_tmp);
                Long _tmpPpvId;
                if (_cursor.isNull(_cursorIndexOfPpvId)) {
                    _tmpPpvId = null;
                } else {
                    _tmpPpvId = _cursor.getLong(_cursorIndexOfPpvId);
                }

                Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }

                Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }

                Float _tmpAccuracy;
                if (_cursor.isNull(_cursorIndexOfAccuracy)) {
                    _tmpAccuracy = null;
                } else {
                    _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                }

                String _tmpNfcTag = _cursor.getString(_cursorIndexOfNfcTag);
                String _tmpNote = _cursor.getString(_cursorIndexOfNote);
                String _tmpWifiHash = _cursor.getString(_cursorIndexOfWifiHash);
                boolean _tmpEditFinished = _cursor.getInt(_cursorIndexOfEditFinished) != 0;
                boolean _tmpWaitForLocation = _cursor.getInt(_cursorIndexOfWaitForLocation) != 0;
                DBRecordToSend _item = new DBRecordToSend(_tmpId, _tmpInterruptionId, _tmpTime, _tmpPpvId, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpNfcTag, _tmpNote, _tmpWifiHash, _tmpEditFinished, _tmpWaitForLocation);
                _result.add(_item);
            }

            records = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return records;
    }

    @Override
    public DBRecordToSend getNextRecord() {
        // Picks the finished record with the smallest time. In SQLite ascending order, NULL times
        // sort before any value, so a finished record with no time is returned first; among equal
        // times the order is not fixed.
        String _sql = "SELECT * FROM record_to_send_table WHERE editFinished = 1 ORDER BY time LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        AppDatabase db = this.database;
        Cursor _cursor = db.l(_statement, null);

        DBRecordToSend found;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfInterruptionId = _cursor.getColumnIndexOrThrow("interruptionId");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfPpvId = _cursor.getColumnIndexOrThrow("ppvId");
            int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
            int _cursorIndexOfNfcTag = _cursor.getColumnIndexOrThrow("nfcTag");
            int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            int _cursorIndexOfWifiHash = _cursor.getColumnIndexOrThrow("wifiHash");
            int _cursorIndexOfEditFinished = _cursor.getColumnIndexOrThrow("editFinished");
            int _cursorIndexOfWaitForLocation = _cursor.getColumnIndexOrThrow("waitForLocation");
            DBRecordToSend _result = null;
            // Returns null when no record has editFinished = 1, so callers must check before use.
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                long _tmpInterruptionId = _cursor.getLong(_cursorIndexOfInterruptionId);
                Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTime);
                }

                Date _tmpTime = this.converter.toDate(_tmp);
                Long _tmpPpvId;
                if (_cursor.isNull(_cursorIndexOfPpvId)) {
                    _tmpPpvId = null;
                } else {
                    _tmpPpvId = _cursor.getLong(_cursorIndexOfPpvId);
                }

                Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }

                Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }

                Float _tmpAccuracy;
                if (_cursor.isNull(_cursorIndexOfAccuracy)) {
                    _tmpAccuracy = null;
                } else {
                    _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                }

                String _tmpNfcTag = _cursor.getString(_cursorIndexOfNfcTag);
                String _tmpNote = _cursor.getString(_cursorIndexOfNote);
                String _tmpWifiHash = _cursor.getString(_cursorIndexOfWifiHash);
                boolean _tmpEditFinished = _cursor.getInt(_cursorIndexOfEditFinished) != 0;
                boolean _tmpWaitForLocation = _cursor.getInt(_cursorIndexOfWaitForLocation) != 0;
                DBRecordToSend record = new DBRecordToSend(_tmpId, _tmpInterruptionId, _tmpTime, _tmpPpvId, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpNfcTag, _tmpNote, _tmpWifiHash, _tmpEditFinished, _tmpWaitForLocation);
                _result = record;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    @Override
    public long insertRecord(DBRecordToSend entity) {
        // c() is called before the try, so if it throws, neither setTransactionSuccessful nor g()
        // runs.
        this.database.c();

        long rowId;
        try {
            // The statement is handed back through adapter.c in an inner finally, before m() and
            // g() run.
            // On a conflict with an existing id, INSERT OR ABORT throws here. m() is then
            // skipped and no row id is returned.
            rowId = this.insertionAdapter.insertAndReturnId(entity);

            // Reached only when the insert did not throw; on failure the exception propagates
            // after g() runs in the finally.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.g();
        }

        // The returned value is the row id reported by Room for the inserted row.
        return rowId;
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before c() and released in the finally only after g(),
        // so it stays held for the whole bracket.
        f_2 _stmt = new f_2(this.deleteAllStatement.acquire());
        this.database.c();

        try {
            // a() runs before m(); if a() throws, m() is skipped while g() and the release still
            // run.
            _stmt.a();
            this.database.m();
        } finally {
            this.database.g();
            // Releasing in the finally returns the shared statement for reuse by the next call
            // even when the delete failed.
            this.deleteAllStatement.release(_stmt.f);
        }

    }

    @Override
    public void deleteRecord(DBRecordToSend entity) {
        this.database.c();

        try {
            // Deletes by id only; an entity whose id matches no row changes nothing and raises no
            // error.
            this.deletionAdapter.handle(entity);

            this.database.setTransactionSuccessful();
        } finally {
            this.database.g();
        }

    }

    @Override
    public void updateNote(long recordId, String note) {
        f_2 _stmt = new f_2(this.updateNoteStatement.acquire());
        this.database.c();

        try {
            // A null note clears the stored note to NULL rather than leaving it unchanged.
            if (note == null) {
                _stmt.f.bindNull(1);
            } else {
                _stmt.f.bindString(1, note);
            }

            // recordId goes to parameter 2 to match the WHERE clause; an id with no row updates
            // nothing and raises no error.
            _stmt.f.bindLong(2, recordId);
            _stmt.a();
            this.database.m();
        } finally {
            this.database.g();
            this.updateNoteStatement.release(_stmt.f);
        }

    }

    @Override
    public void updateLocation(long recordId, Double latitude, Double longitude, Float accuracy) {
        f_2 _stmt = new f_2(this.updateLocationStatement.acquire());
        this.database.c();

        try {
            // Each coordinate is bound separately, so passing null for one of them writes NULL for
            // that column only, while waitForLocation is still cleared by the SQL.
            if (latitude == null) {
                _stmt.f.bindNull(1);
            } else {
                _stmt.f.bindDouble(1, latitude);
            }

            if (longitude == null) {
                _stmt.f.bindNull(2);
            } else {
                _stmt.f.bindDouble(2, longitude);
            }

            if (accuracy == null) {
                _stmt.f.bindNull(3);
            } else {
                // The explicit widening mirrors the insert path, e.g. 3.7f is bound as
                // 3.700000047683716 and reads back as 3.7f.
                _stmt.f.bindDouble(3, (double) accuracy);
            }

            // The id is the fourth parameter, after the three location values, matching the order
            // in the UPDATE text.
            _stmt.f.bindLong(4, recordId);
            _stmt.a();
            this.database.m();
        } finally {
            this.database.g();
            this.updateLocationStatement.release(_stmt.f);
        }

    }

    @Override
    public void updateWifiHash(long recordId, String wifiHash) {
        f_2 _stmt = new f_2(this.updateWifiHashStatement.acquire());
        this.database.c();

        try {
            // A null hash is stored as NULL, which getString reads back as null.
            if (wifiHash == null) {
                _stmt.f.bindNull(1);
            } else {
                _stmt.f.bindString(1, wifiHash);
            }

            _stmt.f.bindLong(2, recordId);
            _stmt.a();
            this.database.m();
        } finally {
            this.database.g();
            this.updateWifiHashStatement.release(_stmt.f);
        }

    }

    /**
     * Sets the waitForLocation flag of the record.
     */
    @Override
    public void setWaitForLocation(long recordId, boolean waitForLocation) {
        f_2 _stmt = new f_2(this.updateWaitForLocationStatement.acquire());
        this.database.c();

        try {
            // The flag is bound as 1 or 0, the same encoding the insert adapter uses for this
            // column.
            _stmt.f.bindLong(1, waitForLocation ? 1L : 0L);
            _stmt.f.bindLong(2, recordId);
            _stmt.a();
            this.database.m();
        } finally {
            this.database.g();
            this.updateWaitForLocationStatement.release(_stmt.f);
        }


    }

    @Override
    public void setEditFinished(long recordId, boolean editFinished) {
        f_2 _stmt = new f_2(this.updateEditFinishedStatement.acquire());
        this.database.c();

        try {
            // Storing 1 here is what makes the record visible to getAllRecords and getNextRecord;
            // storing 0 hides it from both again without deleting it.
            _stmt.f.bindLong(1, editFinished ? 1L : 0L);
            _stmt.f.bindLong(2, recordId);
            _stmt.a();
            this.database.m();
        } finally {
            this.database.g();
            this.updateEditFinishedStatement.release(_stmt.f);
        }
    }
}
