/*
 * Runnable that reports an access failure, built as a ConnectionResult with code 4, to the object
 * returned by zzby.S for its client.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zzby;

final class ConnectionFailureRunnable implements Runnable {
    private final zzby client;

    ConnectionFailureRunnable(zzby signInClient) {
        this.client = signInClient;
    }

    @Override
    public final void run() {
        zzby.S(this.client).onAccessFailed(new ConnectionResult(4));
    }
}
