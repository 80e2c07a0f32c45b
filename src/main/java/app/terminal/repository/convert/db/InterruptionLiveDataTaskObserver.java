package app.terminal.repository.convert.db;

import java.util.Set;

/**
 * Change observer on the tables given to the constructor. Any call makes its owner run b().
 */
public class InterruptionLiveDataTaskObserver extends t.r.f_2.c {
    public final InterruptionLiveDataTask owner;

    public InterruptionLiveDataTaskObserver(InterruptionLiveDataTask interruptionLiveDataTask, String table, String... moreTables) {
        super(table, moreTables);
        this.owner = interruptionLiveDataTask;
    }

    @Override
    public void a(Set<String> tables) {
        this.owner.b();
    }
}
