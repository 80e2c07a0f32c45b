package app.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless supplier of fixed log text; share the single instance.
 */
public final class PermissionsLog extends Lambda<String> implements Function0<String> {

  public static final PermissionsLog instance = new PermissionsLog();

  public PermissionsLog() {
    super(0);
  }

  @Override
  public String invoke() {
    return "get permissions";
  }
}
