package app.terminal.repository.convert.db;

import cz.sysazo.okbase.terminal.data.entity.DBRecordToSend;

import java.util.List;

public interface RecordToSendDao {

    DBRecordToSend getNextRecord();

    List<DBRecordToSend> getAllRecords();

    /** The names the repository's coroutine bodies read the queue by. */
    default DBRecordToSend getFirstRecord() {
        return getNextRecord();
    }

    default List<DBRecordToSend> getRecords() {
        return getAllRecords();
    }

    DBRecordToSend getRecordById(long id);

    long insertRecord(DBRecordToSend record);

    void deleteRecord(DBRecordToSend record);

    /**
     * The update methods below select rows by the record's own id, the one taken by getRecordById
     * and returned by insertRecord.
     */
    void updateLocation(long interruptionId, Double latitude, Double longitude, Float accuracy);

    void updateNote(long interruptionId, String note);

    void updateWifiHash(long interruptionId, String wifiHash);

    void setEditFinished(long interruptionId, boolean editFinished);

    void setWaitForLocation(long recordId, boolean waitForLocation);

    void deleteAll();
}
