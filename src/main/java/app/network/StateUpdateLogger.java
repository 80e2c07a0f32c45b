package app.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Message supplier that reads the live value of source each time b() runs.
 */
public final class StateUpdateLogger extends Lambda<String> implements Function0<String> {
  public final NetworkStateLiveData source;

  public StateUpdateLogger(NetworkStateLiveData liveData) {
    super(0);
    this.source = liveData;
  }

  @Override
  public String invoke() {
    StringBuilder sb = new StringBuilder();
    sb.append("state updated - postValue: ");
    // A null value appends as "null"; a value that is not a SyncStatus fails this cast.
    sb.append((SyncStatus) this.source.getValue());
    return sb.toString();
  }
}
