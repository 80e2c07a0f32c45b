// Stand-in for Google Play services location: hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** The providers whose fixes this client hands on. */
    private static final List<String> PROVIDERS =
            Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused");

    private final LocationManager manager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix of the enabled providers, or null when there is none. Without the
     * location permission the task fails and success listeners are not called.
     */
    public Task<Location> getLastLocation() {
        Location newest = null;
        boolean allowed = true;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = PROVIDERS.contains(provider) ? manager.getLastKnownLocation(provider) : null;
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            allowed = false;
        }
        final Location result = newest;
        final boolean successful = allowed;
        return new Task<Location>() {
            @Override
            public Task<Location> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super Location> listener) {
                if (successful) {
                    // Delivered on the main thread, and not to an activity that is going away.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                }
                return this;
            }
        };
    }

    /**
     * Each fix from the GPS, network or fused provider reaches the callback as a LocationResult,
     * on the given looper (null: the calling thread's). A new request for the same callback
     * replaces the old one; a request refused for lack of permission delivers nothing.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // Returns nothing and registers each provider at the request's fastest interval and
        // smallest displacement, ignoring the interval and priority. Play services instead returns
        // a Task and paces its fused fixes by the interval.
        removeLocationUpdates(callback);
        List<LocationListener> registered = new ArrayList<>();
        listeners.put(callback, registered);
        try {
            for (String provider : manager.getAllProviders()) {
                if (!PROVIDERS.contains(provider)) {
                    continue;
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Each fix arrives as its own one-location result, whereas Play services
                        // can batch several fixes into one.
                        callback.onLocationResult(new LocationResult(location));
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                manager.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), listener, looper);
                registered.add(listener);
            }
        } catch (SecurityException e) {
            removeLocationUpdates(callback);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> registered = listeners.remove(callback);
        if (registered != null) {
            for (LocationListener listener : registered) {
                manager.removeUpdates(listener);
            }
        }
    }
}
