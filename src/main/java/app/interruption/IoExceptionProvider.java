package app.interruption;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the same wrapped exception on every call. saveUserPhoto uses it to log write failures.
 */
public final class IoExceptionProvider extends Lambda<IOException> implements Function0<IOException> {

    public final IOException error;

    public IoExceptionProvider(IOException error) {
        super(0);
        this.error = error;
    }

    @Override
    public IOException invoke() {
        return error;
    }
}
