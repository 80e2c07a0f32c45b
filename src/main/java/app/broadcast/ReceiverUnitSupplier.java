/*
 * Returns r_2.a from b(); SyncReceiver's static initializer takes this class's name to build its
 * logger name.
 */
package app.broadcast;

import kotlin.Unit;

import g.r_2;
import g.x.b.a;
import g.x.c.k;

public final class ReceiverUnitSupplier extends k implements a<Unit> {

  public static final ReceiverUnitSupplier instance = new ReceiverUnitSupplier();

  public ReceiverUnitSupplier() {
    super(0);
  }

  @Override
  public Object b() {
    return r_2.a;
  }
}
