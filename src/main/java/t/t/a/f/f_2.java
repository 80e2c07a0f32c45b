/*
 * Wraps a compiled SQLite statement; a() runs it and returns how many rows it changed, zero when
 * none matched.
 */
package t.t.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The short name of the statement that the recovered DAOs bind their values through: f is the
 * SQLite statement itself, and a() runs it as an UPDATE or DELETE.
 */
public final class f_2 {
    public final SupportSQLiteStatement f;

    public f_2(SupportSQLiteStatement f) {
        this.f = f;
    }

    public int a() {
        return f.executeUpdateDelete();
    }
}
