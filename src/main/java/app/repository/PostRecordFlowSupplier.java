/*
 * Holds off one saveRecord call: b() sends the RecordToSend captured at construction to the
 * repository's remote client and returns the Deferred response unawaited. Calling b() twice makes
 * two saveRecord calls for the same record.
 */
package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;

import g.x.b.a;
import g.x.c.k;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;

public final class PostRecordFlowSupplier extends k implements a<Deferred<? extends Response<Record>>> {
  public final RecordToSend recordToSend;
  public final AppRepository repository;

  public PostRecordFlowSupplier(AppRepository appRepository, RecordToSend record) {
    super(0);
    this.repository = appRepository;
    this.recordToSend = record;
  }

  @Override
  public Object b() {
    return this.repository.remoteDataSource.client.saveRecord(this.recordToSend);
  }
}
