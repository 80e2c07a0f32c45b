/*
 * Room invalidation observer that forwards any change to its tables to invalidate() on the
 * InterruptionLiveDataLoader it was built for, prompting that LiveData to recompute its list.
 */
package app.terminal.repository.convert.db;

import java.util.Set;

public class InterruptionLiveDataLoaderObserver extends androidx.room.InvalidationTracker.Observer {
    public final InterruptionLiveDataLoader owner;

    public InterruptionLiveDataLoaderObserver(InterruptionLiveDataLoader interruptionLiveDataLoader, String table, String... moreTables) {
        super(table, moreTables);
        this.owner = interruptionLiveDataLoader;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        this.owner.invalidate();
    }
}
