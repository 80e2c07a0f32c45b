package app.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless supplier of fixed log text; share the single instance.
 */
public final class PostWifiLog extends Lambda<String> implements Function0<String> {

  public static final PostWifiLog instance = new PostWifiLog();

  public PostWifiLog() {
    super(0);
  }

  @Override
  public String invoke() {
    return "post wifi";
  }
}
