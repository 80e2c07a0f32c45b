/*
 * Holds the single permission name, fine location, as a reusable array.
 */
package app.activity;

public final class LocationPermissions {
    public static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};
}
