package app.interruption;

import java.io.UnsupportedEncodingException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the same wrapped exception on every call; the constructor accepts null and stores it as
 * given.
 */
public final class UnsupportedEncodingProvider extends Lambda<UnsupportedEncodingException> implements Function0<UnsupportedEncodingException> {

    public final UnsupportedEncodingException error;

    public UnsupportedEncodingProvider(UnsupportedEncodingException error) {
        super(0);
        this.error = error;
    }

    @Override
    public UnsupportedEncodingException invoke() {
        return error;
    }
}
