/*
 * When run, tears down the owning CacheServiceConnector's cache connection while holding that
 * connector's lock.
 */
package com.melnovio.theme.personalized.home;

import android.os.Binder;

final class CacheDisconnectRunnable implements Runnable {
    private final CacheServiceConnector manager;

    CacheDisconnectRunnable(CacheServiceConnector cacheServiceConnector) {
        this.manager = cacheServiceConnector;
    }

    @Override
    public final void run() {
        synchronized (this.manager.lock) {
            if (this.manager.serviceClient != null) {
                if (this.manager.serviceClient.Y() || this.manager.serviceClient.yU()) {
                    this.manager.serviceClient.S();
                }
                // Clearing both references makes queryCache return an empty zzhi and lets a later
                // connectService build a new client.
                this.manager.serviceClient = null;
                this.manager.cacheService = null;
                Binder.flushPendingCommands();
            }
        }
    }
}
