package app.broadcast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Its class name, not its result, is used to name SyncReceiver's logger.
 */
public final class ReceiverUnitSupplier extends Lambda<Unit> implements Function0<Unit> {

  public static final ReceiverUnitSupplier instance = new ReceiverUnitSupplier();

  public ReceiverUnitSupplier() {
    super(0);
  }

  @Override
  public Unit invoke() {
    return Unit.INSTANCE;
  }
}
