package app.network;

public abstract class SyncStatus {

    /**
     * Both constructors do nothing, and the marker argument is ignored.
     */
    public SyncStatus(g.x.c.f_2 marker) {
    }

    public SyncStatus() {
    }

    public abstract Integer getIconRes();

    public abstract boolean isVisible();

    public abstract boolean isAnimated();
}
