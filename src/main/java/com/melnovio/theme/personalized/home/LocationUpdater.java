/*
 * Requests one-shot location updates from platform providers by name. Each listener returned by
 * requestUpdates passes its first fix to the callback, then calls removeUpdates, which removes
 * both stored listeners and clears the callback. This way the first fix from any provider ends the
 * request. removeUpdates cancels only listeners stored in primaryListener or secondaryListener.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationUpdater {
    public Context context;
    public LocationCallback callback;
    private long minTime;
    public float minDistance;
    public LocationListener primaryListener;
    public LocationListener secondaryListener;

    public final LocationListener requestUpdates(String providerName) {
        LocationListener listener = new LocationListener() {
            public final void onLocationChanged(Location location) {
                if(DebugFlags.isDebug()) {
                    new StringBuilder().append(providerName).append(" ").append(location == null? "null" : location.toString());
                }

                if(LocationUpdater.this.callback != null) {
                    LocationUpdater.this.callback.onLocation(location);
                }

                // This runs after delivery and clears the callback, so a later fix from another
                // provider never reaches it.
                LocationUpdater.this.removeUpdates();
            }

            public final void onProviderDisabled(String provider) {
            }

            public final void onProviderEnabled(String provider) {
            }

            public final void onStatusChanged(String provider, int status, Bundle extras) {

            }
        };
        ((LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(providerName, this.minTime, this.minDistance, listener);
        return listener;
    }

    public final void removeUpdates() {
        LocationManager manager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
        if(this.primaryListener != null) {
            manager.removeUpdates(this.primaryListener);
            this.primaryListener = null;
        }

        if(this.secondaryListener != null) {
            manager.removeUpdates(this.secondaryListener);
            this.secondaryListener = null;
        }

        // Cleared even when no listener was stored, so any listener that is still registered
        // delivers nothing.
        this.callback = null;
    }
}
