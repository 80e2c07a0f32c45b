package app.repository;

import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;

import g.x.b.a;
import g.x.c.k;

import r.a.g0;

import z.x_2;

public final class PostRecordFlowSupplier extends k implements a<g0<? extends x_2<Record>>> {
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
  public Object b() {
    return this.repository.remoteDataSource.client.saveRecord(this.recordToSend);
  }
}
