/*
 * Records the secondary client's connection events on a CompositeApiClient under its lock, then
 * calls access$1800. Unlike the primary side, it ignores its connection bundle.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

final class SecondaryConnectionCallbacks implements ConnectionCallbacks {
    private final CompositeApiClient owner;

    private SecondaryConnectionCallbacks(CompositeApiClient client) {
        this.owner = client;
    }

    SecondaryConnectionCallbacks(CompositeApiClient client, byte b) {
        this(client);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.owner.lock.lock();
        try {
            this.owner.secondaryResult = ConnectionResult.RESULT_SUCCESS;
            CompositeApiClient.access$1800(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.owner.lock.lock();
        try {
            this.owner.secondaryResult = connectionResult;
            CompositeApiClient.access$1800(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause, boolean z) {
        this.owner.lock.lock();
        try {
            // A pending suspension, set by either side, is cleared and forwarded through
            // access$2000. Otherwise this side sets the flag and suspends the primary with the
            // same cause, without the success check that the primary side makes.
            if (this.owner.pendingSuspension) {
                this.owner.pendingSuspension = false;
                CompositeApiClient.access$2000(this.owner, cause, z);
                return;
            }
            this.owner.pendingSuspension = true;
            this.owner.primaryState.suspendConnection(cause);
        } finally {
            this.owner.lock.unlock();
        }
    }
}
