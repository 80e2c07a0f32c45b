/*
 * Location-update callback for the interruption activity: each non-null result marks the
 * activity's own location as available and moves the marker to the latest fix, while the map
 * camera is left where it is.
 */
package app.activity;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

public final class LocationResultCallback extends LocationCallback {
    public final InterruptionActivity activity;

    public LocationResultCallback(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (locationResult != null) {
            InterruptionActivity interruptionActivity = this.activity;
            interruptionActivity.myLocationEnabled = true;
            // getLastLocation is the newest location in the batch; latitude and longitude both
            // come from it.
            Location location = locationResult.getLastLocation();
            double latitude = location.getLatitude();
            Location location2 = locationResult.getLastLocation();
            InterruptionActivity.showMarkerAt(interruptionActivity, new LatLng(latitude, location2.getLongitude()));
        }
    }
}
