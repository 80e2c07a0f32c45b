package app.broadcast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless supplier of fixed log text; share the single instance.
 */
public final class PrepareLocationLog extends Lambda<String> implements Function0<String> {

  public static final PrepareLocationLog instance = new PrepareLocationLog();

  public PrepareLocationLog() {
    super(0);
  }

  @Override
  public String invoke() {
    return "prepare location to send";
  }
}
