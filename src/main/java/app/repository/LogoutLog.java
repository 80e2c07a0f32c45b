/*
 * Supplies the fixed debug text "get logout" from b() through its shared instance.
 */
package app.repository;

import g.x.b.a;
import g.x.c.k;

public final class LogoutLog extends k implements a<String> {

  public static final LogoutLog instance = new LogoutLog();

  public LogoutLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "get logout";
  }
}
