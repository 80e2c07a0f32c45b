/*
 * Starts the location flow: if fine-location permission is already held, the activity goes on to
 * check location settings; otherwise a runtime permission request is made, whose result comes back
 * to the activity under request code 1.
 */
package app.activity;

import androidx.core.app.ActivityCompat;

import cz.sysazo.okbase.terminal.activity.InterruptionActivity;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class LocationPermissionCheckKt {
    public static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    public static final void askForLocation(InterruptionActivity interruptionActivity) {
        String[] strArr = LOCATION_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(interruptionActivity, Arrays.copyOf(strArr, strArr.length))) {
            interruptionActivity.checkLocationSettings();
        } else {
            // Permission missing: request it with request code 1
            ActivityCompat.requestPermissions(interruptionActivity, strArr, 1);
        }
    }
}
