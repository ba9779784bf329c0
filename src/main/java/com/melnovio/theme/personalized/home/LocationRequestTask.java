package com.melnovio.theme.personalized.home;

/**
 * Starts fused location updates, but only once the client exists and is connected.
 */
public final class LocationRequestTask implements Runnable {
    final LocationFinder finder;

    public LocationRequestTask(LocationFinder locationFinder) {
        super();
        this.finder = locationFinder;
    }

    public final void run() {
        if(this.finder.client == null || !this.finder.client.isConnected()) {
            return;
        }

        this.finder.requestTask.cancel();
        try {
            LocationServicesApi.fusedLocationApi.requestLocationUpdates(this.finder.client, this.finder.locationRequest, ((FusedLocationListener)this.finder));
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
