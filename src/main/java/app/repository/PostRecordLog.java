/*
 * Supplies the fixed debug text "post record" from b() through its shared instance.
 */
package app.repository;

import g.x.b.a;
import g.x.c.k;

public final class PostRecordLog extends k implements a<String> {

  public static final PostRecordLog instance = new PostRecordLog();

  public PostRecordLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "post record";
  }
}
