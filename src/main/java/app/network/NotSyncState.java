/*
 * Describes the not-synchronized status as a visible, animated icon drawn from
 * status_not_sync_circle, shared through one instance.
 */
package app.network;

import cz.sysazo.okbase.terminal.R;

public final class NotSyncState extends SyncStatus {
  public static final NotSyncState instance = new NotSyncState();

  public NotSyncState() {
    super(null);
  }

  @Override
  public Integer getIconRes() {
    return Integer.valueOf(R.drawable.status_not_sync_circle);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isAnimated() {
    return true;
  }
}
