// Stand-in for the Google Maps renderer: the switches of a map's own controls.
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Both switches start false here; in Google Maps the my-location button and zoom controls
     * start enabled.
     */
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
