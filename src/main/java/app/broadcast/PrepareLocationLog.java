/*
 * Supplies the fixed debug text "prepare location to send" from b(), shared through one static
 * instance.
 */
package app.broadcast;

import g.x.b.a;
import g.x.c.k;

public final class PrepareLocationLog extends k implements a<String> {

  public static final PrepareLocationLog instance = new PrepareLocationLog();

  public PrepareLocationLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "prepare location to send";
  }
}
