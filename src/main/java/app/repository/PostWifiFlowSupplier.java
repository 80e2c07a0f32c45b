package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Wifi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class PostWifiFlowSupplier extends Lambda<Deferred<? extends Response<Wifi>>> implements Function0<Deferred<? extends Response<Wifi>>> {
  public final AppRepository repository;
  public final Wifi wifi;

  public PostWifiFlowSupplier(AppRepository appRepository, Wifi wifi) {
    super(0);
    this.repository = appRepository;
    this.wifi = wifi;
  }

  /**
   * The held wifi reference is sent as it stands when b() runs.
   */
  @Override
  public Deferred<? extends Response<Wifi>> invoke() {
    return this.repository.remoteDataSource.client.addWifi(this.wifi);
  }
}
