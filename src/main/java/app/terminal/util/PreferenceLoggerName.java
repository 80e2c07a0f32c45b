package app.terminal.util;

import g.r_2;
import g.x.c.k;

public final class PreferenceLoggerName extends k implements g.x.b.a<r_2> {
    public static final PreferenceLoggerName INSTANCE = new PreferenceLoggerName();

    public PreferenceLoggerName() {
        super(0);
    }

    @Override
    public Object b() {
        return r_2.a;
    }
}
