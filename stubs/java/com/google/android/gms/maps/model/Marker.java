// Stand-in for the Google Maps renderer: a marker shown on a map.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * The constructor is public here; in Maps, markers come only from GoogleMap.addMarker.
 */
public final class Marker {
    private final LatLng position;
    private final Collection<Marker> shownOn;

    /** A marker at the given position, held in the given map's markers until removed. */
    public Marker(LatLng position, Collection<Marker> shownOn) {
        this.position = position;
        this.shownOn = shownOn;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
