/*
 * Each call to b() asks the repository's remote client for a new logout Deferred response and
 * returns it without awaiting it.
 */
package app.repository;

import g.x.b.a;
import g.x.c.k;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class LogoutFlowSupplier extends k implements a<Deferred<? extends Response<String>>> {
  public final AppRepository repository;

  public LogoutFlowSupplier(AppRepository appRepository) {
    super(0);
    this.repository = appRepository;
  }

  @Override
  public Object b() {
    return this.repository.remoteDataSource.client.logout();
  }
}
