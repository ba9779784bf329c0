/*
 * Handles a service binding result for a ServiceConnector.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

final class ResultRunnable implements Runnable {
    private final ApiManager.ServiceConnector registration;
    private final ConnectionResult result;

    @Override
    public final void run() {
        // On success, marks the connector bound. It then either requests the remote service
        // through the sign-in path or fetches it directly with null and an empty scope set.
        // Otherwise the result goes to the failure handler of the connection registered under the
        // connector's apiKey.
        if (this.result.Y()) {
            this.registration.serviceBound = true;
            if (this.registration.client.requiresSignIn()) {
                this.registration.requestRemoteService();
                return;
            } else {
                this.registration.client.getRemoteService(null, Collections.emptySet());
                return;
            }
        }
        this.registration.outer.clients.get(this.registration.apiKey).handleConnectionFailed(this.result);
    }

    ResultRunnable(ApiManager.ServiceConnector serviceConnector, ConnectionResult connectionResult) {
        this.registration = serviceConnector;
        this.result = connectionResult;
    }
}
