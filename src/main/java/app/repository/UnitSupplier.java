/*
 * Returns r_2.a from b(); it has no fields, so one shared instance serves every caller.
 */
package app.repository;

import kotlin.Unit;

import g.r_2;
import g.x.b.a;
import g.x.c.k;

public final class UnitSupplier extends k implements a<Unit> {

  public static final UnitSupplier instance = new UnitSupplier();

  public UnitSupplier() {
    super(0);
  }

  @Override
  public Object b() {
    return r_2.a;
  }
}
