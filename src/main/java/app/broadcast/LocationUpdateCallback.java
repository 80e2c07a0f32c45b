/*
 * Keeps only the newest fix from each location update on the LocationWorker passed in, so code
 * holding that worker can read it from lastLocation.
 */
package app.broadcast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import cz.sysazo.okbase.terminal.worker.LocationWorker;

public final class LocationUpdateCallback extends LocationCallback {
  public final LocationWorker worker;

  public LocationUpdateCallback(LocationWorker locationWorker) {
    this.worker = locationWorker;
  }

  @Override
  public void onLocationResult(LocationResult locationResult) {
    // A null result leaves the previous lastLocation untouched rather than clearing it.
    if (locationResult != null) {
      this.worker.lastLocation = locationResult.getLastLocation();
    }
  }
}
