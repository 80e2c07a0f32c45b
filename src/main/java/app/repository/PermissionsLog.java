/*
 * Supplies the fixed debug text "get permissions" from b() through its shared instance.
 */
package app.repository;

import g.x.b.a;
import g.x.c.k;

public final class PermissionsLog extends k implements a<String> {

  public static final PermissionsLog instance = new PermissionsLog();

  public PermissionsLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "get permissions";
  }
}
