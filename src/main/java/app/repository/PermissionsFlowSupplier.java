/*
 * b() reads AUTH_TOKEN from the device preferences, asks the remote client for permissions with
 * that token, and returns the Deferred response without awaiting it.
 */
package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Permissions;

import app.network.TerminalApiService;

import g.x.b.a;
import g.x.c.j;
import g.x.c.k;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class PermissionsFlowSupplier extends k implements a<Deferred<? extends Response<Permissions>>> {
  public final AppRepository repository;

  public PermissionsFlowSupplier(AppRepository appRepository) {
    super(0);
    this.repository = appRepository;
  }

  @Override
  public Object b() {
    TerminalApiService client = this.repository.remoteDataSource.client;
    // An absent key yields the empty default, which is sent as the token as is.
    String token = this.repository.deviceHelper.preferences.getString("AUTH_TOKEN", "");
    if (token != null) {
      return client.getPermissions(token);
    }
    // Reached only if null was stored under the key; j.j() runs, and if it returns, the null throw
    // below raises a NullPointerException.
    j.j();
    throw null;
  }
}
