/*
 * Holds off the remote interruptions request until b() runs. b() calls getInterruptions on the
 * repository's remote client with the limit and forceRefresh captured at construction and returns
 * the Deferred response without awaiting it.
 */
package app.repository;

import cz.sysazo.okbase.terminal.data.entity.InterruptionSet;

import g.x.b.a;
import g.x.c.k;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class InterruptionsSupplier extends k implements a<Deferred<? extends Response<InterruptionSet>>> {
  public final boolean forceRefresh;
  /**
   * Passed through unchecked, so zero or negative limits reach the client as given.
   */
  public final int limit;
  public final AppRepository repository;

  public InterruptionsSupplier(AppRepository appRepository, int limit, boolean forceRefresh) {
    super(0);
    this.repository = appRepository;
    this.limit = limit;
    this.forceRefresh = forceRefresh;
  }

  @Override
  public Object b() {
    return this.repository.remoteDataSource.client.getInterruptions(this.limit, this.forceRefresh);
  }
}
