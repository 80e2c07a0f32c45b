/*
 * Holds off one addWifi call: b() passes the Wifi captured at construction to the repository's
 * remote client and returns the Deferred response unawaited; each b() call makes a new request.
 */
package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Wifi;

import g.x.b.a;
import g.x.c.k;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class PostWifiFlowSupplier extends k implements a<Deferred<? extends Response<Wifi>>> {
  public final AppRepository repository;
  public final Wifi wifi;

  public PostWifiFlowSupplier(AppRepository appRepository, Wifi wifi) {
    super(0);
    this.repository = appRepository;
    this.wifi = wifi;
  }

  @Override
  public Object b() {
    return this.repository.remoteDataSource.client.addWifi(this.wifi);
  }
}
