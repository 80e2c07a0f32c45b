/*
 * Success handler for a location task. Given a non-null Location, it marks the activity's own
 * location as available, moves the map camera straight to that point and places the activity's
 * marker there. A null result changes nothing.
 */
package app.activity;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

public final class LocationMapObserver<TResult> implements OnSuccessListener<TResult> {
    public final InterruptionActivity activity;

    public LocationMapObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result arrives as Object and is cast to Location; the TResult type parameter is not
        // used for this.
        Location location = (Location) obj;
        if (location != null) {
            InterruptionActivity interruptionActivity = this.activity;
            interruptionActivity.myLocationEnabled = true;
            GoogleMap map = interruptionActivity.getGoogleMap();
            // Camera update centred on the location at zoom level 12
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12.0f);
            // moveCamera jumps to the new position at once, without the animation that
            // animateCamera would give.
            map.moveCamera(update);
            InterruptionActivity.showMarkerAt(this.activity, new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }
}
