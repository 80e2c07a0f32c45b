/*
 * Converts stored values back to entity types: a nullable millisecond count becomes a Date, with
 * null staying null, and a stored name becomes its NoteRequired constant.
 */
package app.terminal.repository.convert;

import cz.sysazo.okbase.terminal.data.entity.Interruption;

import g.x.c.j;

import java.util.Date;

public final class InterruptionConverter {
    public final Date toDate(Long value) {
        return value != null ? new Date(value.longValue()) : null;
    }

    public final Interruption.NoteRequired toNoteRequired(String value) {
        j.f(value, "value");
        return Interruption.NoteRequired.valueOf(value);
    }
}
