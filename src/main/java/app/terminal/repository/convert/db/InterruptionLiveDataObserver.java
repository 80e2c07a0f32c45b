/*
 * Room invalidation observer whose only job is to call invalidate() on its InterruptionLiveData
 * when a watched table changes, so that list is computed again.
 */
package app.terminal.repository.convert.db;

import java.util.Set;

public class InterruptionLiveDataObserver extends androidx.room.InvalidationTracker.Observer {
    public final InterruptionLiveData owner;

    public InterruptionLiveDataObserver(InterruptionLiveData interruptionLiveData, String table, String... moreTables) {
        super(table, moreTables);
        this.owner = interruptionLiveData;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        this.owner.invalidate();
    }
}
