/*
 * Holds the debug text that notifyNotSynchronized logs just before it sends the not-synchronized
 * broadcast.
 */
package app.broadcast;

import g.x.b.a;
import g.x.c.k;

public final class SendNotSyncedLog extends k implements a<String> {

  public static final SendNotSyncedLog instance = new SendNotSyncedLog();

  public SendNotSyncedLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "send not synchronized broadcast";
  }
}
