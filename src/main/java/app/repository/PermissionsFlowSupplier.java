package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Permissions;

import app.network.TerminalApiService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class PermissionsFlowSupplier extends Lambda<Deferred<? extends Response<Permissions>>> implements Function0<Deferred<? extends Response<Permissions>>> {
  public final AppRepository repository;

  public PermissionsFlowSupplier(AppRepository appRepository) {
    super(0);
    this.repository = appRepository;
  }

  @Override
  public Deferred<? extends Response<Permissions>> invoke() {
    TerminalApiService client = this.repository.remoteDataSource.client;
    String token = this.repository.deviceHelper.preferences.getString("AUTH_TOKEN", "");
    // A missing key falls back to the default and is still sent. Only a null token takes the
    // throwing path, so getPermissions never receives null.
    if (token != null) {
      return client.getPermissions(token);
    }
    Intrinsics.throwNpe();
    throw null;
  }
}
