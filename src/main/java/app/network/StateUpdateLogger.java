/*
 * Builds the debug line only when b() runs, so it shows the live data's value at that moment, not
 * at construction.
 */
package app.network;

import g.x.b.a;
import g.x.c.k;

public final class StateUpdateLogger extends k implements a<String> {
  public final NetworkStateLiveData source;

  public StateUpdateLogger(NetworkStateLiveData liveData) {
    super(0);
    this.source = liveData;
  }

  @Override
  public Object b() {
    StringBuilder sb = new StringBuilder();
    sb.append("state updated - postValue: ");
    // A value that is not a SyncStatus throws ClassCastException here; a null value is appended as
    // "null".
    sb.append((SyncStatus) this.source.getValue());
    return sb.toString();
  }
}
