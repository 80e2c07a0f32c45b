package app.repository;

import cz.sysazo.okbase.terminal.data.entity.InterruptionSet;

import g.x.b.a;
import g.x.c.k;

import r.a.g0;

import z.x_2;

public final class InterruptionsSupplier extends k implements a<g0<? extends x_2<InterruptionSet>>> {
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
  public Object b() {
    return this.repository.remoteDataSource.client.getInterruptions(this.limit, this.forceRefresh);
  }
}
