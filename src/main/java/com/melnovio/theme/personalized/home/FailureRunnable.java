/*
 * Runnable that later delivers a captured ConnectionResult to the connection's failure handler on
 * whichever thread runs it.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.ConnectionResult;

final class FailureRunnable implements Runnable {
    private final ApiManager.ClientConnection callback;
    private final ConnectionResult result;

    FailureRunnable(ApiManager.ClientConnection connection, ConnectionResult connectionResult) {
        this.callback = connection;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        this.callback.handleConnectionFailed(this.result);
    }
}
