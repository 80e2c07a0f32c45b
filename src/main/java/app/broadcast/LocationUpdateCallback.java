package app.broadcast;

import com.google.android.gms.location.LocationResult;

import cz.sysazo.okbase.terminal.worker.LocationWorker;

public final class LocationUpdateCallback extends u.b.a.a.f.b {
  public final LocationWorker worker;

  public LocationUpdateCallback(LocationWorker locationWorker) {
    this.worker = locationWorker;
  }

  @Override
  public void a(LocationResult locationResult) {
    // A null result keeps the previous location; otherwise each update replaces it.
    if (locationResult != null) {
      this.worker.lastLocation = locationResult.c();
    }
  }
}
