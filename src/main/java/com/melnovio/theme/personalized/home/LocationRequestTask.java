/*
 * Runnable that starts fused location updates for a LocationFinder once its client is connected,
 * first cancelling the finder's pending request task. If the request throws SecurityException, the
 * finder's callback, if any, is told of the failure.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public final class LocationRequestTask implements Runnable {
    final LocationFinder finder;

    public LocationRequestTask(LocationFinder locationFinder) {
        super();
        this.finder = locationFinder;
    }

    public final void run() {
        // Does nothing while the client is absent or not yet connected.
        if(this.finder.client == null || !this.finder.client.isConnected()) {
            return;
        }

        this.finder.requestTask.cancel();
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.finder.client, this.finder.locationRequest, ((LocationListener)this.finder));
        }
        catch(SecurityException e) {
            if(DebugFlags.isDebug()) {
                e.toString();
            }

            if(this.finder.callback != null) {
                this.finder.callback.onFailure();
            }
        }
    }
}
