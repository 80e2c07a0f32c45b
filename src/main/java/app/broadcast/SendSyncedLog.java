package app.broadcast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless supplier of fixed log text; share the single instance.
 */
public final class SendSyncedLog extends Lambda<String> implements Function0<String> {

  public static final SendSyncedLog instance = new SendSyncedLog();

  public SendSyncedLog() {
    super(0);
  }

  @Override
  public String invoke() {
    return "send synchronized broadcast";
  }
}
