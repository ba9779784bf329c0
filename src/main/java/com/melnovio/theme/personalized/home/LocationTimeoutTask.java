/*
 * Runnable that reports failure to the finder's callback, if one is set, and then releases the
 * finder.
 */
package com.melnovio.theme.personalized.home;

public final class LocationTimeoutTask implements Runnable {
    final LocationFinder finder;

    public LocationTimeoutTask(LocationFinder locationFinder) {
        super();
        this.finder = locationFinder;
    }

    public final void run() {
        if(this.finder.callback != null) {
            this.finder.callback.onFailure();
        }

        this.finder.release();
    }
}
