/*
 * Handles the client's callbacks: S() fetches the service into the connector and S(int) clears it.
 * Both wake threads waiting on the connector's lock.
 */
package com.melnovio.theme.personalized.home;

import android.os.Binder;
import android.os.DeadObjectException;

import com.google.android.gms.common.internal.BaseGmsClient;

final class ConnectedCallback implements BaseGmsClient.do_ {
    private final CacheServiceConnector manager;

    ConnectedCallback(CacheServiceConnector cacheServiceConnector) {
        this.manager = cacheServiceConnector;
    }

    @Override
    public final void S() {
        synchronized (this.manager.lock) {
            try {
                // A teardown may already have cleared the client before this ran, and then nothing
                // is fetched.
                if (this.manager.serviceClient != null) {
                    this.manager.cacheService = this.manager.serviceClient.getService();
                }
            } catch (DeadObjectException e) {
                AdLog.error("Unable to obtain a cache service instance.", e);
                // The lock is already held here, and re-entering it is allowed. The teardown
                // matches CacheDisconnectRunnable, so a later connectService can start over.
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
            this.manager.lock.notifyAll();
        }
    }

    @Override
    public final void S(int cause) {
        synchronized (this.manager.lock) {
            // Only the service reference is dropped. serviceClient stays set, so connectService
            // will not build another client while it remains.
            this.manager.cacheService = null;
            this.manager.lock.notifyAll();
        }
    }
}
