package app.broadcast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless supplier of fixed log text; share the single instance.
 */
public final class SendSynchronizingLog extends Lambda<String> implements Function0<String> {

  public static final SendSynchronizingLog instance = new SendSynchronizingLog();

  public SendSynchronizingLog() {
    super(0);
  }

  @Override
  public String invoke() {
    return "send synchronizing broadcast";
  }
}
