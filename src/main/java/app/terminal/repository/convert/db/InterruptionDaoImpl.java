package app.terminal.repository.convert.db;

import app.terminal.repository.convert.InterruptionConverter;

import cz.sysazo.okbase.terminal.data.entity.Interruption;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import t.r.c;
import t.r.g_2;
import t.r.k;
import t.t.a.f.f_2;

/**
 * Writes Interruption rows to interruption_table. The SQL column order must match the bind indices
 * used below.
 */
public final class InterruptionDaoImpl implements InterruptionDao {
    public final InterruptionConverter converter = new InterruptionConverter();
    public final g_2 database;
    public final c __insertionAdapterOfInterruption;
    public final k __preparedStmtOfDeleteAll;

    public InterruptionDaoImpl(g_2 database) {
        this.database = database;
        this.__insertionAdapterOfInterruption = new c(database) {
            @Override
            public String b() {
                // nullif binds an id of 0 as NULL, so an entity with id 0 is not stored with that
                // literal id. With OR ABORT, a key conflict fails the insert rather than replacing
                // the row.
                return "INSERT OR ABORT INTO `interruption_table`(`id`,`interruptionId`,`title`,`shortTitle`,`interruptionType`,`icon`,`lineColor`,`noteRequired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, Object item) {
                Interruption value = (Interruption) item;
                // Bind indices 1 to 8 follow the column list in the SQL above. Reordering either
                // one silently swaps the values.
                stmt.f.bindLong(1, value.getId());
                stmt.f.bindLong(2, value.getInterruptionId());
                // Nullable text columns are bound as SQL NULL, not as empty strings.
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
                // A null noteRequired fails at name() instead of being stored. The column is read
                // back through valueOf, so it must hold an exact enum name.
                Interruption.NoteRequired noteRequired = value.getNoteRequired();
                Objects.requireNonNull(noteConverter);
                g.x.c.j.f(noteRequired, "value");
                String str = noteRequired.name();
                if (str == null) {
                    stmt.f.bindNull(8);
                } else {
                    stmt.f.bindString(8, str);
                }
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteAll = new k(database) {
            @Override
            public String b() {
                // No WHERE clause: this removes every interruption row.
                return "DELETE FROM interruption_table";
            }
        };
    }
}
