/*
 * Runnable that does nothing unless the owner's T has an app-install listener. If it has one, it
 * passes the zzoo result to that listener's onAdLoaded and then passes the result's L() to the
 * owner's S. A RemoteException is logged rather than propagated.
 */
package com.melnovio.theme.personalized.home;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzq;
import com.google.android.gms.internal.ads.zzoo;

public final class AppEventDispatcher implements Runnable {
    private final zzq owner;
    private final zzoo result;

    public AppEventDispatcher(zzq zzq, zzoo ad) {
        this.owner = zzq;
        this.result = ad;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.T.appInstallAdListener != null) {
                this.owner.T.appInstallAdListener.onAdLoaded(this.result);
                this.owner.S(this.result.L());
            }
        } catch (RemoteException e) {
            AdLog.logError("#007 Could not call remote method.", e);
        }
    }
}
