/*
 * Supplies the fixed debug text "post wifi" from b() through its shared instance.
 */
package app.repository;

import g.x.b.a;
import g.x.c.k;

public final class PostWifiLog extends k implements a<String> {

  public static final PostWifiLog instance = new PostWifiLog();

  public PostWifiLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "post wifi";
  }
}
