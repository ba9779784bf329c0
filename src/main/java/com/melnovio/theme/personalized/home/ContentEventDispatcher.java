/*
 * Runnable that does nothing unless the owner's T has a content-ad listener. If it has one, it
 * passes the zzoq result to that listener's onAdLoaded and then passes the result's L() to the
 * owner's S. A RemoteException is logged rather than propagated.
 */
package com.melnovio.theme.personalized.home;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzq;
import com.google.android.gms.internal.ads.zzoq;

public final class ContentEventDispatcher implements Runnable {
    private final zzq owner;
    private final zzoq result;

    public ContentEventDispatcher(zzq zzq, zzoq ad) {
        this.owner = zzq;
        this.result = ad;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.T.contentAdListener != null) {
                this.owner.T.contentAdListener.onAdLoaded(this.result);
                this.owner.S(this.result.L());
            }
        } catch (RemoteException e) {
            AdLog.logError("#007 Could not call remote method.", e);
        }
    }
}
