package app.terminal.util;

import cz.sysazo.okbase.terminal.data.entity.Record;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the record so its text is built only when b() runs.
 */
public final class RecordUpdateLog extends Lambda<String> implements Function0<String> {
    public final Record record;

    @Override
    public String invoke() {
        return "update newest record: " + this.record;
    }

    public RecordUpdateLog(Record record) {
        super(0);
        this.record = record;
    }
}
