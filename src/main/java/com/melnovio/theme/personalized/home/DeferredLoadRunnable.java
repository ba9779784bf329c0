/*
 * Runnable that wraps its load request in a new AdResultState and passes it to the owner's Y when
 * run.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.ads.internal.zzi;

public final class DeferredLoadRunnable implements Runnable {
    private final zzi owner;
    private final AdLoadRequest loadRequest;

    public DeferredLoadRunnable(zzi zzi, AdLoadRequest adLoadRequest) {
        this.owner = zzi;
        this.loadRequest = adLoadRequest;
    }

    @Override
    public final void run() {
        this.owner.Y(new AdResultState(this.loadRequest));
    }
}
