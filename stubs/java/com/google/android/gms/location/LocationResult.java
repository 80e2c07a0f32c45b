// Stand-in for Google Play services location: one fix handed to a LocationCallback.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    /**
     * Holds one fix only; a Play services result can hold several.
     */
    public Location getLastLocation() {
        return location;
    }
}
