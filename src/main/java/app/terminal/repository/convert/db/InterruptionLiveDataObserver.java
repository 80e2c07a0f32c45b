package app.terminal.repository.convert.db;

import java.util.Set;

/**
 * Change observer on the tables given to the constructor. On any call, it makes its owner run b().
 */
public class InterruptionLiveDataObserver extends t.r.f_2.c {
    public final InterruptionLiveData owner;

    public InterruptionLiveDataObserver(InterruptionLiveData interruptionLiveData, String table, String... moreTables) {
        super(table, moreTables);
        this.owner = interruptionLiveData;
    }

    @Override
    public void a(Set<String> tables) {
        this.owner.b();
    }
}
