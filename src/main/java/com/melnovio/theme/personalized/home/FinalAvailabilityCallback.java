/*
 * Turns the outcome of the availability task started by connect into the owner's results and
 * failureResult, all under the owner's lock. A success marks every client successful, an
 * AvailabilityException supplies the per-API results, and any other exception records an empty map
 * with ConnectionResult(8). Results already stored by PartialAvailabilityCallback are merged in
 * before the failure is chosen. The owner then either flushes its queued calls or reports the
 * failure, and waiters are woken in both cases.
 */
package com.melnovio.theme.personalized.home;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

final class FinalAvailabilityCallback implements TaskCompletionListener<Map<ApiKey<?>, String>> {
    private final ConnectionlessApiClient2 owner;

    private FinalAvailabilityCallback(ConnectionlessApiClient2 client) {
        this.owner = client;
    }

    FinalAvailabilityCallback(ConnectionlessApiClient2 client, byte b) {
        this(client);
    }

    @Override
    public final void onComplete(TaskHandle<Map<ApiKey<?>, String>> task) {
        this.owner.lock.lock();
        try {
            // A disconnect since connect has cleared pending, so this stale outcome is dropped.
            if (!this.owner.pending) {
                return;
            }
            if (task.isSuccessful()) {
                this.owner.results = new StringMap(this.owner.clients.size());
                for (ClientApiFactory client : this.owner.clients.values()) {
                    this.owner.results.put(client.apiKey, ConnectionResult.RESULT_SUCCESS);
                }
            } else if (task.getException() instanceof AvailabilityException) {
                AvailabilityException exception = (AvailabilityException) task.getException();
                if (this.owner.signInInProgress) {
                    this.owner.results = new StringMap(this.owner.clients.size());
                    for (ClientApiFactory client : this.owner.clients.values()) {
                        ApiKey apiKey = client.apiKey;
                        ConnectionResult result = exception.S(client);
                        if (ConnectionlessApiClient2.shouldMarkUnavailable(this.owner, client, result)) {
                            this.owner.results.put(apiKey, new ConnectionResult(16));
                        } else {
                            this.owner.results.put(apiKey, result);
                        }
                    }
                } else {
                    this.owner.results = exception.S;
                }
                this.owner.failureResult = ConnectionlessApiClient2.pickFailureResult(this.owner);
            } else {
                Log.e("ConnectionlessGAC", "Unexpected availability exception", task.getException());
                this.owner.results = new StringMap(0);
                // An empty map with a failure set keeps isConnected false and sends the code below
                // into the failure branch.
                this.owner.failureResult = new ConnectionResult(8);
            }
            // Partial results that arrived first replace entries with the same keys, and the
            // failure is chosen again over the merged map.
            if (this.owner.remoteResults != null) {
                this.owner.results.putAll(this.owner.remoteResults);
                this.owner.failureResult = ConnectionlessApiClient2.pickFailureResult(this.owner);
            }
            if (this.owner.failureResult == null) {
                ConnectionlessApiClient2.updateScopes(this.owner);
                ConnectionlessApiClient2.flushPendingCalls(this.owner);
            } else {
                // Clearing pending lets a later connect start a new request.
                this.owner.pending = false;
                this.owner.callbackHandler.onConnectionFailed(this.owner.failureResult);
            }
            this.owner.condition.signalAll();
        } finally {
            this.owner.lock.unlock();
        }
    }
}
