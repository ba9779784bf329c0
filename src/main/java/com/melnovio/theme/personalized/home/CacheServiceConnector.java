/*
 * Keeps one optional connection to the ads cache service and answers cache queries through it. The
 * context, client and zzho service are shared with the callback, listener and runnable classes,
 * which change them only while holding lock. initialize must run first, because connectService
 * does nothing until a context is stored. Once connected, ConnectedCallback fills cacheService for
 * queryCache to use.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzhi;
import com.google.android.gms.internal.ads.zzhl;
import com.google.android.gms.internal.ads.zzho;

import javax.annotation.concurrent.GuardedBy;

@AdsInternal
public final class CacheServiceConnector {
    public final Runnable disconnectTask = new CacheDisconnectRunnable(this);
    @GuardedBy("mLock")
    private Context appContext;
    @GuardedBy("mLock")
    zzho cacheService;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    CacheServiceClient serviceClient;

    /**
     * Returns a new, empty zzhi when no service is bound or the remote call throws
     * RemoteException. The remote call runs while lock is held, so callbacks and teardown wait for
     * it to finish.
     */
    public final zzhi queryCache(zzhl request) {
        zzhi result;
        synchronized (this.lock) {
            if (this.cacheService == null) {
                result = new zzhi();
            } else {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    result = this.cacheService.S(request);
                } catch (RemoteException e) {
                    AdLog.error("Unable to call into cache service.", e);
                    result = new zzhi();
                }
            }
        }
        return result;
    }

    public final void connectService() {
        synchronized (this.lock) {
            // Does nothing before initialize has stored a context, or while a client already
            // exists, so repeated calls do not stack clients.
            if (!(this.appContext == null || this.serviceClient != null)) {
                ConnectedCallback connectedCallback = new ConnectedCallback(this);
                ConnectionFailedCallback connectionFailedCallback = new ConnectionFailedCallback(this);
                this.serviceClient = new CacheServiceClient(this.appContext, AdsServices.looperProvider().getLooper(), connectedCallback, connectionFailedCallback);
                this.serviceClient.yA();
            }
        }
    }

    public final void initialize(Context context) {
        if (context != null) {
            synchronized (this.lock) {
                if (this.appContext == null) {
                    this.appContext = context.getApplicationContext();
                    // Only the first non-null context is kept, and both flags are read once at
                    // that moment. With neither flag set, nothing connects until connectService is
                    // called directly.
                    if (FlagStore.getInstance().getValue(Flags.cacheConnectOnInit).booleanValue()) {
                        connectService();
                    } else if (FlagStore.getInstance().getValue(Flags.cacheConnectOnStateChange).booleanValue()) {
                        AdsServices.connectionMonitor().addListener(new ConnectionStateListener(this));
                    }
                }
            }
        }
    }
}
