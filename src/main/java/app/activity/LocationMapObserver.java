package app.activity;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

public final class LocationMapObserver<TResult> implements u.b.a.a.i.c {
    public final InterruptionActivity activity;

    public LocationMapObserver(InterruptionActivity interruptionActivity) {
        this.activity = interruptionActivity;
    }

    @Override
    public void a(Object obj) {
        Location location = (Location) obj;
        if (location != null) {
            InterruptionActivity interruptionActivity = this.activity;
            interruptionActivity.myLocationEnabled = true;
            // googleMap must already be assigned, or moving the camera fails.
            u.b.a.a.g.b map = interruptionActivity.googleMap;
            // Camera update centred on the location at zoom level 12
            u.b.a.a.g.a update = u.b.a.a.b.n.a.d(new LatLng(location.getLatitude(), location.getLongitude()), 12.0f);
            try {
                t.p.a.f(update, "CameraUpdate must not be null.");
                // The camera moves before the marker is placed at the same coordinates.
                map.a.x(update.a);
            } catch (RemoteException e) {
                // The wrapped rethrow ends the callback before the marker is drawn.
                throw new u.b.a.a.g.i.d(e);
            }
            InterruptionActivity.showMarkerAt(this.activity, new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }
}
