/*
 * Wraps a caught IOException for the logger's error call; b returns the very exception it was
 * built with.
 */
package app.interruption;

import java.io.IOException;

import g.x.b.a;
import g.x.c.k;

public final class IoExceptionProvider extends k implements a<IOException> {

    public final IOException error;

    public IoExceptionProvider(IOException error) {
        super(0);
        this.error = error;
    }

    @Override
    public Object b() {
        return error;
    }
}
