package app.repository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless; every call returns the same r_2.a value.
 */
public final class UnitSupplier extends Lambda<Unit> implements Function0<Unit> {

  public static final UnitSupplier instance = new UnitSupplier();

  public UnitSupplier() {
    super(0);
  }

  @Override
  public Unit invoke() {
    return Unit.INSTANCE;
  }
}
