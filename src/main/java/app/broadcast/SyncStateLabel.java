package app.broadcast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Ids 0, 1 and 2 map to the three labels. Any other id reaches throw null, which throws
 * NullPointerException when b() runs.
 */
public final class SyncStateLabel extends Lambda<String> implements Function0<String> {
  public static final SyncStateLabel notSynchronizedLabel = new SyncStateLabel(2);
  public static final SyncStateLabel synchronizedLabel = new SyncStateLabel(1);
  public static final SyncStateLabel synchronizingLabel = new SyncStateLabel(0);
  public final int labelId;

  public SyncStateLabel(int i) {
    super(0);
    this.labelId = i;
  }

  @Override
  public final String invoke() {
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
    throw null;
  }
}
