/*
 * Holds a record and builds the debug text that PreferenceStore.updateNewestRecord logs, appending
 * the record's toString (or "null") each time b() runs.
 */
package app.terminal.util;

import cz.sysazo.okbase.terminal.data.entity.Record;

import g.x.c.k;

public final class RecordUpdateLog extends k implements g.x.b.a<String> {
    public final Record record;

    @Override
    public Object b() {
        return "update newest record: " + this.record;
    }

    public RecordUpdateLog(Record record) {
        super(0);
        this.record = record;
    }
}
