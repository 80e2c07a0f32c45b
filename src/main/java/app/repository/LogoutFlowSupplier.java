package app.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class LogoutFlowSupplier extends Lambda<Deferred<? extends Response<String>>> implements Function0<Deferred<? extends Response<String>>> {
  public final AppRepository repository;

  public LogoutFlowSupplier(AppRepository appRepository) {
    super(0);
    this.repository = appRepository;
  }

  /**
   * The client is read from the repository at call time, not at construction.
   */
  @Override
  public Deferred<? extends Response<String>> invoke() {
    return this.repository.remoteDataSource.client.logout();
  }
}
