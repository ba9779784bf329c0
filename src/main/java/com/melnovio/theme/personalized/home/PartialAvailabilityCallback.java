/*
 * Records the availability outcome for the sign-in clients as the owner's remoteResults, under its
 * lock. The outcome is mapped the same way as in FinalAvailabilityCallback, except that an
 * unexpected exception leaves an empty map and sets no failure. If the owner is already connected,
 * these results are merged straight into results. Otherwise FinalAvailabilityCallback merges them
 * when it finishes.
 */
package com.melnovio.theme.personalized.home;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.Map;

final class PartialAvailabilityCallback implements TaskCompletionListener<Map<ApiKey<?>, String>> {
    private final ConnectionlessApiClient2 owner;

    PartialAvailabilityCallback(ConnectionlessApiClient2 client) {
        this.owner = client;
    }

    @Override
    public final void onComplete(TaskHandle<Map<ApiKey<?>, String>> task) {
        this.owner.lock.lock();
        try {
            // Ignored once disconnect or a reported failure has cleared pending.
            if (!this.owner.pending) {
                return;
            }
            if (task.isSuccessful()) {
                this.owner.remoteResults = new StringMap(this.owner.signInClients.size());
                for (ClientApiFactory client : this.owner.signInClients.values()) {
                    this.owner.remoteResults.put(client.apiKey, ConnectionResult.RESULT_SUCCESS);
                }
            } else if (task.getException() instanceof AvailabilityException) {
                AvailabilityException exception = (AvailabilityException) task.getException();
                if (this.owner.signInInProgress) {
                    this.owner.remoteResults = new StringMap(this.owner.signInClients.size());
                    for (ClientApiFactory client : this.owner.signInClients.values()) {
                        ApiKey apiKey = client.apiKey;
                        ConnectionResult result = exception.S(client);
                        if (ConnectionlessApiClient2.shouldMarkUnavailable(this.owner, client, result)) {
                            this.owner.remoteResults.put(apiKey, new ConnectionResult(16));
                        } else {
                            this.owner.remoteResults.put(apiKey, result);
                        }
                    }
                } else {
                    this.owner.remoteResults = exception.S;
                }
            } else {
                Log.e("ConnectionlessGAC", "Unexpected availability exception", task.getException());
                // An empty map merges as nothing, so the final outcome is left as it was.
                this.owner.remoteResults = Collections.emptyMap();
            }
            // isConnected takes the owner's lock again while it is held here, so the lock must be
            // reentrant.
            if (this.owner.isConnected()) {
                this.owner.results.putAll(this.owner.remoteResults);
                // Queued calls are flushed and waiters woken only if the merged map still yields
                // no failure; otherwise nothing more happens here.
                if (ConnectionlessApiClient2.pickFailureResult(this.owner) == null) {
                    ConnectionlessApiClient2.updateScopes(this.owner);
                    ConnectionlessApiClient2.flushPendingCalls(this.owner);
                    this.owner.condition.signalAll();
                }
            }
        } finally {
            this.owner.lock.unlock();
        }
    }
}
