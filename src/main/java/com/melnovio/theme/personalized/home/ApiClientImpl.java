/*
 * Drives a client connection through a lock-guarded, replaceable ConnectionState object. Incoming
 * connection events take the lock and are forwarded to whichever state is current. Methods marked
 * GuardedBy expect the caller to already hold the lock. setFailedState swaps in a fresh
 * disconnected state and wakes any waiters. Work posted through postStateTask runs later on the
 * looper thread, and only if the state it was created for is still current.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

public final class ApiClientImpl implements ClientState, ApiConnectionListener {
    final Map<Api.ClientKey<?>, Api.Client> clients;
    final ApiClientOwner owner;
    /**
     * Per-client connection outcomes keyed by client key; emptied by clearFailures only when the
     * current state reports a successful disconnect.
     */
    final Map<Api.ClientKey<?>, ConnectionResult> connectionResults = new HashMap();
    /**
     * Last failure recorded by setFailedState; starts out null.
     */
    private ConnectionResult failureResult = null;
    final ClientSettings accountHelper;
    final Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder;
    final Map<Api<?>, Boolean> optionalApis;
    final ConnectionCallbacks callbacks;
    int pendingCount;
    final StateHandler handler;
    final Condition connectedCondition;
    final PlayServicesAvailability settings;
    final Context context;
    /**
     * Volatile so that isConnected, which reads it without taking the lock, sees the latest state
     * assigned by any thread.
     */
    volatile ConnectionState state;
    final Lock lock;

    public ApiClientImpl(Context context, ApiClientOwner owner, Lock lock, Looper looper, PlayServicesAvailability googleApiAvailability, Map<Api.ClientKey<?>, Api.Client> map, ClientSettings clientSettings, Map<Api<?>, Boolean> map2, Api.ClientBuilder<? extends SignInClient, SignInOptions> builder, ArrayList<ConnectionCallbackRelay> arrayList, ConnectionCallbacks callbacks) {
        this.context = context;
        this.lock = lock;
        this.settings = googleApiAvailability;
        this.clients = map;
        this.accountHelper = clientSettings;
        this.optionalApis = map2;
        this.clientBuilder = builder;
        this.owner = owner;
        this.callbacks = callbacks;
        // Points every relay at this instance so their callbacks reach this object's lock-guarded
        // handlers.
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((ConnectionCallbackRelay) obj).target = this;
        }
        this.handler = new StateHandler(this, looper);
        this.connectedCondition = lock.newCondition();
        // Starts disconnected; nothing connects until connect is called.
        this.state = new DisconnectedState(this);
    }

    @Override
    @GuardedBy("mLock")
    public final void finishConnecting() {
        // Acts only on a connected state with releasePending set, clearing the flag before release
        // and disconnect so the teardown happens once.
        if (isConnected()) {
            ConnectedState connectedState = (ConnectedState) this.state;
            if (connectedState.releasePending) {
                connectedState.releasePending = false;
                connectedState.client.owner.eventManager.release();
                connectedState.disconnect();
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean z) {
        this.lock.lock();
        try {
            this.state.onConnectionFailed(connectionResult, api, z);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        this.lock.lock();
        try {
            this.state.onConnectionSuspended(i);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    @GuardedBy("mLock")
    public final void clearFailures() {
        // Stored results are kept if the state refuses to disconnect.
        if (this.state.disconnect()) {
            this.connectionResults.clear();
        }
    }

    @Override
    @GuardedBy("mLock")
    public final void connect() {
        this.state.connect();
    }

    @Override
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        // Nested client dumps are indented two more spaces, so a prefix of "  " becomes "    " for
        // each API's client.
        String concat = String.valueOf(str).concat("  ");
        printWriter.append((CharSequence) str).append((CharSequence) "mState=").println(this.state);
        for (Api<?> api : this.optionalApis.keySet()) {
            printWriter.append((CharSequence) str).append((CharSequence) api.name).println(":");
            this.clients.get(api.getClientKey()).dump(concat, printWriter);
        }
    }

    @Override
    @GuardedBy("mLock")
    public final <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T t) {
        // The call is prepared before the current state decides whether to run it now or hold it.
        t.prepare();
        return (T) this.state.execute(t);
    }

    final void setFailedState(ConnectionResult connectionResult) {
        this.lock.lock();
        try {
            this.failureResult = connectionResult;
            // A new DisconnectedState replaces the old one, so any ManagerTask created for the
            // previous state is skipped when it runs.
            this.state = new DisconnectedState(this);
            this.state.begin();
            // Wakes threads waiting on connectedCondition so they can observe the failure;
            // signalling requires holding the lock, taken above.
            this.connectedCondition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final boolean isConnected() {
        return this.state instanceof ConnectedState;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.lock.lock();
        try {
            this.state.onConnected(bundle);
        } finally {
            this.lock.unlock();
        }
    }

    public final void postStateTask(ManagerTask managerTask) {
        // Message id 1 is the one StateHandler routes to ManagerTask.executeIfCurrent.
        this.handler.sendMessage(this.handler.obtainMessage(1, managerTask));
    }
}
