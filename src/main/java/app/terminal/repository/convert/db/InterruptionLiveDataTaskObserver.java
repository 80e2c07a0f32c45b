/*
 * Room invalidation observer that passes any change to its watched tables on as invalidate() to
 * the InterruptionLiveDataTask it belongs to, triggering a fresh compute.
 */
package app.terminal.repository.convert.db;

import java.util.Set;

public class InterruptionLiveDataTaskObserver extends androidx.room.InvalidationTracker.Observer {
    public final InterruptionLiveDataTask owner;

    public InterruptionLiveDataTaskObserver(InterruptionLiveDataTask interruptionLiveDataTask, String table, String... moreTables) {
        super(table, moreTables);
        this.owner = interruptionLiveDataTask;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        this.owner.invalidate();
    }
}
