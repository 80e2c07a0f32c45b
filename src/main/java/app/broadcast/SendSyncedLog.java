/*
 * Holds the debug text that notifySynchronized logs just before it sends the synchronized
 * broadcast.
 */
package app.broadcast;

import g.x.b.a;
import g.x.c.k;

public final class SendSyncedLog extends k implements a<String> {

  public static final SendSyncedLog instance = new SendSyncedLog();

  public SendSyncedLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "send synchronized broadcast";
  }
}
