/*
 * Handles the client's ConnectionResult callback by dropping both the service and client
 * references under the connector's lock, then waking waiters.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

final class ConnectionFailedCallback implements BaseGmsClient.if_ {
    private final CacheServiceConnector manager;

    ConnectionFailedCallback(CacheServiceConnector cacheServiceConnector) {
        this.manager = cacheServiceConnector;
    }

    @Override
    public final void S(ConnectionResult connectionResult) {
        synchronized (this.manager.lock) {
            this.manager.cacheService = null;
            if (this.manager.serviceClient != null) {
                // With serviceClient null again, the next connectService call can create a fresh
                // client.
                this.manager.serviceClient = null;
            }
            this.manager.lock.notifyAll();
        }
    }
}
