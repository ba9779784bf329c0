/*
 * Runnable that passes the value of the static zzq.S(owner) to the owner's Y.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.ads.internal.zzq;

public final class PendingAdNotifier implements Runnable {
    private final zzq owner;

    public PendingAdNotifier(zzq zzq) {
        this.owner = zzq;
    }

    @Override
    public final void run() {
        this.owner.Y(zzq.S(this.owner));
    }
}
