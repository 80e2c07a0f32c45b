package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class PostRecordFlowSupplier extends Lambda<Deferred<? extends Response<Record>>> implements Function0<Deferred<? extends Response<Record>>> {
  public final RecordToSend recordToSend;
  public final AppRepository repository;

  public PostRecordFlowSupplier(AppRepository appRepository, RecordToSend record) {
    super(0);
    this.repository = appRepository;
    this.recordToSend = record;
  }

  /**
   * The held record reference is sent as it stands when b() runs, not as it was at construction.
   */
  @Override
  public Deferred<? extends Response<Record>> invoke() {
    return this.repository.remoteDataSource.client.saveRecord(this.recordToSend);
  }
}
