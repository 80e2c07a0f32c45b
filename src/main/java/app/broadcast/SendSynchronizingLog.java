/*
 * Holds the debug text that notifySynchronizing logs just before it sends the synchronizing
 * broadcast, via one shared instance.
 */
package app.broadcast;

import g.x.b.a;
import g.x.c.k;

public final class SendSynchronizingLog extends k implements a<String> {

  public static final SendSynchronizingLog instance = new SendSynchronizingLog();

  public SendSynchronizingLog() {
    super(0);
  }

  @Override
  public Object b() {
    return "send synchronizing broadcast";
  }
}
