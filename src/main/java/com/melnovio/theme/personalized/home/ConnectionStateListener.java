/*
 * Reacts to onConnectionChanged: true starts the cache connection, and false tears it down the
 * same way CacheDisconnectRunnable does.
 */
package com.melnovio.theme.personalized.home;

import android.os.Binder;

final class ConnectionStateListener implements ConnectionListener {
    private final CacheServiceConnector manager;

    ConnectionStateListener(CacheServiceConnector cacheServiceConnector) {
        this.manager = cacheServiceConnector;
    }

    @Override
    public final void onConnectionChanged(boolean connected) {
        if (connected) {
            // connectService takes the lock itself and does nothing while a client exists, so
            // repeated true reports create no extra clients.
            this.manager.connectService();
            return;
        }
        synchronized (this.manager.lock) {
            if (this.manager.serviceClient != null) {
                if (this.manager.serviceClient.Y() || this.manager.serviceClient.yU()) {
                    this.manager.serviceClient.S();
                }
                this.manager.serviceClient = null;
                this.manager.cacheService = null;
                Binder.flushPendingCommands();
            }
        }
    }
}
