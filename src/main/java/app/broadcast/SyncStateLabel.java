/*
 * Gives the debug label for a sync state: three shared instances differ only in labelId, and b()
 * maps ids 0, 1 and 2 to their label texts.
 */
package app.broadcast;

import g.x.b.a;
import g.x.c.k;

public final class SyncStateLabel extends k implements a<String> {
  public static final SyncStateLabel notSynchronizedLabel = new SyncStateLabel(2);
  public static final SyncStateLabel synchronizedLabel = new SyncStateLabel(1);
  public static final SyncStateLabel synchronizingLabel = new SyncStateLabel(0);
  public final int labelId;

  public SyncStateLabel(int i) {
    super(0);
    this.labelId = i;
  }

  @Override
  public final Object b() {
    int i = this.labelId;
    if (i == 0) {
      return "synchronizing";
    }
    if (i == 1) {
      return "synchronized";
    }
    if (i == 2) {
      return "not_synchronized";
    }
    // Any labelId other than 0, 1 or 2 reaches here, and throw null raises a NullPointerException.
    throw null;
  }
}
