package app.terminal.repository.convert.db;

import java.util.Set;

/**
 * Change observer on the tables given to the constructor. Any call to it makes its owner run b().
 */
public class InterruptionLiveDataLoaderObserver extends t.r.f_2.c {
    public final InterruptionLiveDataLoader owner;

    public InterruptionLiveDataLoaderObserver(InterruptionLiveDataLoader interruptionLiveDataLoader, String table, String... moreTables) {
        super(table, moreTables);
        this.owner = interruptionLiveDataLoader;
    }

    @Override
    public void a(Set<String> tables) {
        this.owner.b();
    }
}
