/*
 * Lazy log message reporting a captured loading flag as "isLoading: " followed by true, false or
 * null.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingStateLog extends Lambda<String> implements Function0<String> {
    public final Boolean loading;

    @Override
    public java.lang.String invoke() {
        StringBuilder builder = new StringBuilder("isLoading: ");
        builder.append(this.loading);
        return builder.toString();
    }

    public LoadingStateLog(Boolean bool) {
        super(0);
        this.loading = bool;
    }
}
