// Stand-in for Google Play services location: the settings of a request for location updates.
package com.google.android.gms.location;

/**
 * All settings start at zero here, while Play services defaults to balanced power priority and an
 * hourly interval.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority;
    private long interval;
    private long fastestInterval;
    private float smallestDisplacement;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    /** The shortest time between two updates, in milliseconds. */
    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }

    /** The least movement between two updates, in metres. */
    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public void setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
    }
}
