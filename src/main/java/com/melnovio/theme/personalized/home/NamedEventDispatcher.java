/*
 * Runnable that looks up a listener in the owner's customTemplateListeners under the event's X()
 * key and passes the event to that listener's onAdLoaded. A RemoteException is logged rather than
 * propagated.
 */
package com.melnovio.theme.personalized.home;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzq;
import com.google.android.gms.internal.ads.zzqs;

public final class NamedEventDispatcher implements Runnable {
    private final zzq owner;
    private final zzqs event;

    public NamedEventDispatcher(zzq zzq, zzqs zzqs) {
        this.owner = zzq;
        this.event = zzqs;
    }

    @Override
    public final void run() {
        try {
            this.owner.T.customTemplateListeners.get(this.event.X()).onAdLoaded(this.event);
        } catch (RemoteException e) {
            AdLog.logError("#007 Could not call remote method.", e);
        }
    }
}
