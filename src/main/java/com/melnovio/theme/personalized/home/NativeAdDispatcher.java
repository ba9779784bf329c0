package com.melnovio.theme.personalized.home;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzq;
import com.google.android.gms.internal.ads.zzov;

/**
 * Runnable that does nothing unless the owner's T has a native-ad listener. If it has one, it
 * passes the zzov result to that listener's onAdLoaded and then passes the result's We() to the
 * owner's S. A RemoteException is logged rather than propagated.
 */
public final class NativeAdDispatcher implements Runnable {
    private final zzov result;
    private final zzq owner;

    public NativeAdDispatcher(zzq zzq, zzov ad) {
        this.owner = zzq;
        this.result = ad;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.T.nativeAdListener != null) {
                this.owner.T.nativeAdListener.onAdLoaded(this.result);
                this.owner.S(this.result.We());
            }
        } catch (RemoteException e) {
            AdLog.logError("#007 Could not call remote method.", e);
        }
    }
}
