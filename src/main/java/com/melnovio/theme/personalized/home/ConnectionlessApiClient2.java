/*
 * Connects a set of API clients by asking the shared manager whether each API is available, then
 * serves calls based on the per-API results it records. The constructor wraps each client in a
 * ClientApiFactory and keeps those that require sign-in in a second map. connect posts an
 * availability request, and FinalAvailabilityCallback fills results and failureResult under the
 * shared lock. PartialAvailabilityCallback can add remoteResults for the sign-in clients.
 * isConnected, execute and updateScopes read that state, and disconnect clears it and wakes
 * waiters.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

public final class ConnectionlessApiClient2 implements ClientState {
    private final Looper looper;
    /**
     * Shared with the availability callbacks, which lock it themselves before touching this
     * client's state.
     */
    final Lock lock;
    /**
     * Signalled by disconnect and by the availability callbacks once an outcome is recorded.
     */
    final Condition condition;
    final PlayServicesAvailability availability;
    final ApiClientImpl callbackHandler;
    final Map<ServiceApi.ClientKey<?>, ClientApiFactory<?>> clients = new HashMap<>();
    /**
     * Holds the subset of clients whose client requires sign-in; PartialAvailabilityCallback
     * reports on these only.
     */
    final Map<ServiceApi.ClientKey<?>, ClientApiFactory<?>> signInClients = new HashMap<>();
    @GuardedBy("mLock")
    private PartialAvailabilityCallback availabilityCallback;
    /**
     * Per-API flag read by the failure filters; every API behind a client needs an entry, since
     * the flag is unboxed.
     */
    final Map<ServiceApi<?>, Boolean> clientFlags;
    /**
     * Null until FinalAvailabilityCallback records an outcome; isConnected treats non-null results
     * with no failureResult as connected.
     */
    @GuardedBy("mLock")
    Map<ApiKey<?>, ConnectionResult> results;
    /**
     * Results for the sign-in clients, merged into results by whichever callback finishes last.
     */
    @GuardedBy("mLock")
    Map<ApiKey<?>, ConnectionResult> remoteResults;
    @GuardedBy("mLock")
    ConnectionResult failureResult;
    final Queue<ApiImplementation.MethodCall<?, ?>> pendingCalls = new LinkedList<>();
    final ClientConfig clientSettings;
    final boolean canResolve;
    final boolean signInInProgress;
    private final ApiManager apiManager;
    /**
     * Set by connect and cleared by disconnect or a reported failure; callbacks that find it false
     * drop their outcome.
     */
    @GuardedBy("mLock")
    boolean pending;

    public ConnectionlessApiClient2(Context context, Lock lock, Looper looper, PlayServicesAvailability availability,
            Map<ServiceApi.ClientKey<?>, ServiceApi.Client> clientMap, ClientConfig clientSettings,
            Map<ServiceApi<?>, Boolean> clientFlags,
            ServiceApi.ClientBuilder<? extends SignInApiClient, SignInSettings> signInBuilder,
            ArrayList<ApiCallbackRelay> callbackRelays, ApiClientImpl callbackHandler, boolean canResolve) {
        this.lock = lock;
        this.looper = looper;
        this.condition = lock.newCondition();
        this.availability = availability;
        this.callbackHandler = callbackHandler;
        this.clientFlags = clientFlags;
        this.clientSettings = clientSettings;
        this.canResolve = canResolve;
        // Maps each API's client key back to its API, so entries of clientMap, which are keyed by
        // client key, can find their API and relay.
        Map apisByKey = new HashMap();
        Iterator iterator = clientFlags.keySet().iterator();

        ServiceApi api;
        while (iterator.hasNext()) {
            api = (ServiceApi) iterator.next();
            apisByKey.put(api.getClientKey(), api);
        }

        Map relaysByApi = new HashMap();
        ArrayList relays = callbackRelays;
        int size = callbackRelays.size();

        for (int i = 0; i < size; ++i) {
            ApiCallbackRelay relay = (ApiCallbackRelay) relays.get(i);
            relaysByApi.put(relay.api, relay);
        }

        iterator = clientMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            api = (ServiceApi) apisByKey.get(entry.getKey());
            ServiceApi.Client client = (ServiceApi.Client) entry.getValue();
            this.clientFlags.get(api).booleanValue();
            ApiCallbackRelay relay = (ApiCallbackRelay) relaysByApi.get(api);
            ClientApiFactory clientApi = new ClientApiFactory(context, api, looper, client, relay, clientSettings, signInBuilder);
            this.clients.put((ServiceApi.ClientKey) entry.getKey(), clientApi);
            // Clients that require sign-in are kept in both maps.
            if (client.requiresSignIn()) {
                this.signInClients.put((ServiceApi.ClientKey) entry.getKey(), clientApi);
            }
        }

        // Always false here, so both availability callbacks store the exception's own result map
        // instead of rebuilding it per client.
        this.signInInProgress = false;
        this.apiManager = ApiManager.getInstance();
    }

    @Override
    public final void connect() {
        this.lock.lock();

        try {
            // A second connect while one is pending does nothing, so only one availability request
            // is in flight until disconnect or a failure clears the flag.
            if (this.pending) {
                return;
            }

            this.pending = true;
            // Results from any earlier attempt are cleared, so isConnected reports false until the
            // new outcome arrives.
            this.results = null;
            this.remoteResults = null;
            this.availabilityCallback = null;
            this.failureResult = null;
            this.apiManager.prepareConnection();
            ApiManager manager = this.apiManager;
            Collection collection = this.clients.values();
            AvailabilityRequest request = new AvailabilityRequest(collection);
            manager.handler.sendMessage(manager.handler.obtainMessage(2, request));
            // The completion listener runs on this client's looper and takes the lock itself, so
            // it cannot interleave with this method.
            request.taskSource.task.addCompletionListener(new LooperExecutor(this.looper), new FinalAvailabilityCallback(this, (byte) 0));
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final <A extends ServiceApi.AnyClient, T extends ApiImplementation.MethodCall<? extends ApiResult, A>> T execute(T call) {
        ServiceApi.ClientKey clientKey = call.clientKey;
        // With canResolve set, a call to an API whose recorded result has code 4 fails at once
        // instead of being sent. Its status carries a PendingIntent that can start the sign-in
        // resolution, or null when there is no connection, coordinator or sign-in client.
        if (this.canResolve) {
            ServiceApi.ClientKey key = call.clientKey;
            ConnectionResult connectionResult = this.getConnectionResult(key);
            int handled;
            if (connectionResult != null && connectionResult.Y == 4) {
                ApiManager manager = this.apiManager;
                ApiKey apiKey = this.clients.get(key).apiKey;
                // The request code is the identity hash of callbackHandler, and 134217728 is
                // PendingIntent.FLAG_UPDATE_CURRENT, so a repeat for the same handler updates the
                // existing intent.
                int identityHashCode = System.identityHashCode(this.callbackHandler);
                ApiManager.Connection connection = manager.connections.get(apiKey);
                PendingIntent intent;
                if (connection == null) {
                    intent = null;
                } else {
                    SignInApiClient signInClient;
                    if (connection.signInCoordinator == null) {
                        signInClient = null;
                    } else {
                        signInClient = connection.signInCoordinator.c;
                    }
                    intent = signInClient == null ? null
                            : PendingIntent.getActivity(manager.context, identityHashCode, signInClient.getResolutionIntent(), 134217728);
                }
                call.setFailedResult(new Status(4, null, intent));
                handled = 1;
            } else {
                handled = 0;
            }
            if (handled != 0) {
                return call;
            }
        }

        // Every call that is not failed above is tracked before being handed to the wrapper for
        // its client key.
        this.callbackHandler.resultTracker.track(call);
        call = this.clients.get(clientKey).execute(call);
        return call;
    }

    @Override
    public final void disconnect() {
        this.lock.lock();

        try {
            this.pending = false;
            this.results = null;
            this.remoteResults = null;
            if (this.availabilityCallback != null) {
                this.availabilityCallback = null;
            }

            this.failureResult = null;

            ApiImplementation.MethodCall<?, ?> call;
            // Queued calls are detached from their release listener before being cancelled.
            while (!this.pendingCalls.isEmpty()) {
                call = this.pendingCalls.remove();
                call.setReleaseListener((ReleaseListener) null);
                call.cancel();
            }

            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean isConnected() {
        this.lock.lock();

        try {
            // A resolvable sign-in failure that pickFailureResult leaves to execute still counts
            // as connected here.
            if (this.results != null && this.failureResult == null) {
                return true;
            }
            return false;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
    }

    /**
     * Returns null when no outcome is recorded yet or the key has no wrapper; otherwise returns
     * the result stored under that wrapper's API key.
     */
    private final ConnectionResult getConnectionResult(ServiceApi.ClientKey<?> clientKey) {
        this.lock.lock();

        try {
            ClientApiFactory<?> clientApi = this.clients.get(clientKey);
            if (this.results == null || clientApi == null) {
                return null;
            }
            return this.results.get(clientApi.apiKey);
        } finally {
            this.lock.unlock();
        }
    }

    // True when a failed result should be reported as unavailable instead of being resolved.
    static boolean shouldMarkUnavailable(ConnectionlessApiClient2 client, ClientApiFactory<?> clientApi, ConnectionResult connectionResult) {
        // The API must have an entry in clientFlags; callers replace a true answer with
        // ConnectionResult(16).
        return !connectionResult.isSuccess() && !connectionResult.hasResolution()
                && client.clientFlags.get(clientApi.api).booleanValue()
                && client.availability.isUserResolvable(connectionResult.Y);
    }

    // Returns the failure to report; sign-in-required results are kept apart when they can be resolved.
    static ConnectionResult pickFailureResult(ConnectionlessApiClient2 client) {
        // A failure is considered only if its API's flag is false, it has a resolution, or
        // availability says its code is user-resolvable, and only the first of each kind is kept.
        // Both priorities become Integer.MAX_VALUE, so the final comparison picks otherFailure; a
        // lone code-4 failure with canResolve set therefore returns null, and execute fails those
        // calls instead. Every client needs an entry in results.
        Iterator iterator = client.clients.values().iterator();
        int otherPriority = 0;
        int signInPriority = 0;
        ConnectionResult otherFailure = null;
        ConnectionResult signInFailure = null;

        while (iterator.hasNext()) {
            ClientApiFactory clientApi = (ClientApiFactory) iterator.next();
            ServiceApi api = clientApi.api;
            ApiKey apiKey = clientApi.apiKey;
            ConnectionResult result = client.results.get(apiKey);
            if (!result.isSuccess()) {
                if (!client.clientFlags.get(api).booleanValue() || result.hasResolution() || client.availability.isUserResolvable(result.Y)) {
                    if (result.Y == 4 && client.canResolve) {
                        if (signInFailure != null && signInPriority <= Integer.MAX_VALUE) {
                            continue;
                        }

                        signInPriority = Integer.MAX_VALUE;
                        signInFailure = result;
                        continue;
                    }

                    if (otherFailure == null || otherPriority > Integer.MAX_VALUE) {
                        otherPriority = Integer.MAX_VALUE;
                        otherFailure = result;
                    }
                }
            }
        }

        if (otherFailure != null && signInFailure != null && otherPriority > signInPriority) {
            return signInFailure;
        }

        return otherFailure;
    }

    static void updateScopes(ConnectionlessApiClient2 client) {
        // Without client settings, the granted scopes are empty. Otherwise the required scopes are
        // joined by the optional scopes of each API whose result succeeded: required {a}, plus {b}
        // for a succeeded API and {c} for a failed one, gives {a, b}.
        if (client.clientSettings == null) {
            client.callbackHandler.scopes = Collections.emptySet();
        } else {
            HashSet scopes = new HashSet(client.clientSettings.requiredScopes);
            Map optionalSettings = client.clientSettings.optionalSettings;
            Iterator iterator = optionalSettings.keySet().iterator();

            while (iterator.hasNext()) {
                ServiceApi api = (ServiceApi) iterator.next();
                ServiceApi.ClientKey clientKey = api.getClientKey();
                ConnectionResult result = client.getConnectionResult(clientKey);
                if (result != null && result.isSuccess()) {
                    ClientConfig.OptionalScopes optional = (ClientConfig.OptionalScopes) optionalSettings.get(api);
                    Set apiScopes = optional.scopes;
                    scopes.addAll(apiScopes);
                }
            }

            client.callbackHandler.scopes = scopes;
        }
    }

    static void flushPendingCalls(ConnectionlessApiClient2 client) {
        // Drains queued calls through execute, so each still meets the code-4 check, then reports
        // connection with no hint bundle; callers hold the lock throughout.
        while (!client.pendingCalls.isEmpty()) {
            client.execute(client.pendingCalls.remove());
        }

        client.callbackHandler.onConnected((Bundle) null);
    }
}
