package app.repository;

import cz.sysazo.okbase.terminal.data.entity.InterruptionSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class InterruptionsSupplier extends Lambda<Deferred<? extends Response<InterruptionSet>>> implements Function0<Deferred<? extends Response<InterruptionSet>>> {
  public final boolean forceRefresh;
  public final int limit;
  public final AppRepository repository;

  public InterruptionsSupplier(AppRepository appRepository, int limit, boolean forceRefresh) {
    super(0);
    this.repository = appRepository;
    this.limit = limit;
    this.forceRefresh = forceRefresh;
  }

  /**
   * Each b() call calls the client again with the limit and refresh flag fixed at construction.
   */
  @Override
  public Deferred<? extends Response<InterruptionSet>> invoke() {
    return this.repository.remoteDataSource.client.getInterruptions(this.limit, this.forceRefresh);
  }
}
