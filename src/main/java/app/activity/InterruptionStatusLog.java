/*
 * Lazy log message built from a captured SyncStatus: invoke puts "status: " before the status's
 * string form, giving "status: null" when the status is null.
 */
package app.activity;

import app.network.SyncStatus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InterruptionStatusLog extends Lambda<String> implements Function0<String> {
    public final SyncStatus status;

    @Override
    public java.lang.String invoke() {
        StringBuilder builder = new StringBuilder("status: ");
        builder.append(this.status);
        return builder.toString();
    }

    public InterruptionStatusLog(SyncStatus syncStatus) {
        super(0);
        this.status = syncStatus;
    }
}
