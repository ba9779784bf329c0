/*
 * Records the primary client's connection events on a CompositeApiClient, each under its lock,
 * then calls access$1800 on it. Suspensions are coordinated with the secondary side through the
 * shared pendingSuspension flag.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

final class PrimaryConnectionCallbacks implements ConnectionCallbacks {
    private final CompositeApiClient owner;

    private PrimaryConnectionCallbacks(CompositeApiClient client) {
        this.owner = client;
    }

    PrimaryConnectionCallbacks(CompositeApiClient client, byte b) {
        this(client);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.owner.lock.lock();
        try {
            // The first bundle becomes the hint itself, and later non-null bundles are merged into
            // that same object.
            if (this.owner.connectionHint == null) {
                this.owner.connectionHint = bundle;
            } else if (bundle != null) {
                this.owner.connectionHint.putAll(bundle);
            }
            this.owner.primaryResult = ConnectionResult.RESULT_SUCCESS;
            CompositeApiClient.access$1800(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.owner.lock.lock();
        try {
            this.owner.primaryResult = connectionResult;
            CompositeApiClient.access$1800(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int i, boolean z) {
        this.owner.lock.lock();
        try {
            // The suspension is forwarded through access$2000 at once when one is already pending
            // or the secondary has not connected successfully. Otherwise the flag is set and the
            // secondary is suspended with the same cause, so the next suspension callback on
            // either side forwards it.
            if (this.owner.pendingSuspension || this.owner.secondaryResult == null || !this.owner.secondaryResult.isSuccess()) {
                this.owner.pendingSuspension = false;
                CompositeApiClient.access$2000(this.owner, i, z);
                return;
            }
            this.owner.pendingSuspension = true;
            this.owner.secondaryState.suspendConnection(i);
        } finally {
            this.owner.lock.unlock();
        }
    }
}
