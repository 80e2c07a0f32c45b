/*
 * Singleton status for data not yet synchronised, shown as a visible, still icon from
 * status_not_sync_circle; the super call passes null to the marker constructor.
 */
package app.network;

import cz.sysazo.okbase.terminal.R;

public final class NotSyncStatus extends SyncStatus {

    public static final NotSyncStatus instance = new NotSyncStatus();

    public NotSyncStatus() {
        super(null);
    }

    @Override
    public Integer getIconRes() {
        return R.drawable.status_not_sync_circle;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
