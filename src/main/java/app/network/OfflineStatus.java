/*
 * Singleton status for being offline, shown as a visible, still icon from status_offline_circle;
 * the super call passes null to the marker constructor.
 */
package app.network;

import cz.sysazo.okbase.terminal.R;

public final class OfflineStatus extends SyncStatus {

    public static final OfflineStatus instance = new OfflineStatus();

    public OfflineStatus() {
        super(null);
    }

    @Override
    public Integer getIconRes() {
        return R.drawable.status_offline_circle;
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
