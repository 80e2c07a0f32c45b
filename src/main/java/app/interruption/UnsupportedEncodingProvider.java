/*
 * Wraps a caught UnsupportedEncodingException so it can be passed to a logger lazily; b returns
 * the same exception object given to the constructor.
 */
package app.interruption;

import java.io.UnsupportedEncodingException;

import g.x.b.a;
import g.x.c.k;

public final class UnsupportedEncodingProvider extends k implements a<UnsupportedEncodingException> {

    public final UnsupportedEncodingException error;

    public UnsupportedEncodingProvider(UnsupportedEncodingException error) {
        super(0);
        this.error = error;
    }

    @Override
    public Object b() {
        return error;
    }
}
