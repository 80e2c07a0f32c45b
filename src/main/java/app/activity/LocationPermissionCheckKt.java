package app.activity;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

import java.util.Arrays;

public final class LocationPermissionCheckKt {
    public static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * If permission is already granted, this goes straight to the settings check. Otherwise the
     * result arrives with request code 1.
     */
    public static final void askForLocation(InterruptionActivity interruptionActivity) {
        String[] strArr = LOCATION_PERMISSIONS;
        // The check receives a copy, while the request gets the shared array.
        if (y.a.a.a(interruptionActivity, Arrays.copyOf(strArr, strArr.length))) {
            interruptionActivity.checkLocationSettings();
        } else {
            // Permission missing: request it with request code 1
            t.h.b.a.c(interruptionActivity, strArr, 1);
        }
    }
}
