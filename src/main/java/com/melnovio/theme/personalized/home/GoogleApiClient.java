/*
 * Builder collects APIs, scopes, settings and callbacks, then turns them into a connected-client
 * object. build makes one ConnectionSettings, asks each added API's client builder for a client,
 * and wraps all the clients in an ApiClientImpl. Each built client is added to a static weak set,
 * and it is handed to AutoManager when an auto-manage id was given. The abstract client declares
 * connect, disconnect, dump and listener registration, while several other operations throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package com.melnovio.theme.personalized.home;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

public abstract class GoogleApiClient {
    /**
     * Backed by a WeakHashMap, so membership does not keep a client reachable; every access must
     * hold this set's monitor.
     */
    @GuardedBy("sAllClients")
    private static final Set<GoogleApiClient> allClients = Collections.newSetFromMap(new WeakHashMap());

    public static final class Builder {
        private OnConnectionFailedListener failedListener;
        /**
         * -1 means no auto-management; build calls AutoManager only for values of 0 or more.
         */
        private int autoManageId = -1;
        private int clientId;
        private Account account;
        private LifecycleHost lifecycle;
        private View view;
        public final Set<Scope> requiredScopes = new HashSet();
        public final Set<Scope> optionalScopes = new HashSet();
        /**
         * Passed into ConnectionSettings at build time.
         */
        private final Map<ServiceApi<?>, ConnectionSettings.ApiSettings> optionalApiSettings = new StringMap();
        public final Map<ServiceApi<?>, ServiceApi.Options> apis = new StringMap();
        private ApiAvailability availability = ApiAvailability.getInstance();
        private ServiceApi.ClientBuilder<? extends SignInConnection, SignInSettings> clientBuilder = SignInApis.clientBuilder;
        public final ArrayList<ConnectionCallbacks> connectionCallbacks = new ArrayList();
        public final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList();
        private boolean signInRequired = false;
        private final Context context;
        private Looper looper;
        private String packageName;
        private String className;

        /**
         * Requires at least one added API. The Builder's collections are passed by reference into
         * the new client rather than copied here.
         */
        public final GoogleApiClient build() {
            Preconditions.checkArgument(!this.apis.isEmpty(), "must call addApi() to add at least one API");
            // Sign-in options default to SignInSettings.defaults unless the sign-in API was added
            // with its own options, which are then cast to SignInSettings.
            SignInSettings defaultOptions = SignInSettings.defaults;
            if (this.apis.containsKey(SignInApis.api)) {
                defaultOptions = (SignInSettings) this.apis.get(SignInApis.api);
            }
            ConnectionSettings realClientSettings = new ConnectionSettings(this.account, this.requiredScopes, this.optionalApiSettings, this.clientId, this.view, this.packageName, this.className, defaultOptions);
            Map settingsMap = realClientSettings.apiSettingsMap;
            StringMap optionalFlags = new StringMap();
            StringMap clients = new StringMap();
            ArrayList<ApiCallbackAdapter> callbackAdapters = new ArrayList<>();
            for (ServiceApi<?> api : this.apis.keySet()) {
                ServiceApi.Options options = this.apis.get(api);
                // an API with its own settings entry is treated as optional
                boolean optional = settingsMap.get(api) != null;
                // optionalFlags is keyed by the ServiceApi, while clients below is keyed by the
                // API's client key.
                optionalFlags.put(api, Boolean.valueOf(optional));
                ApiCallbackAdapter callbacks = new ApiCallbackAdapter(api, optional);
                callbackAdapters.add(callbacks);
                // The same adapter fills both callback parameters of buildClient, so one object
                // per API receives both kinds of events.
                ServiceApi.Client client = ((ServiceApi.ClientBuilder) api.getClientBuilder()).buildClient(this.context, this.looper, realClientSettings, options, callbacks, callbacks);
                // Under Map put semantics, a later API with the same client key replaces the
                // earlier client.
                clients.put(api.getClientKey(), client);
            }
            // The mode is computed from all built clients before the client object exists.
            int mode = ApiClientImpl.selectMode(clients.values());
            ApiClientImpl apiClient = new ApiClientImpl(this.context, new ReentrantLock(), this.looper, realClientSettings, this.availability, this.clientBuilder, optionalFlags, this.connectionCallbacks, this.failedListeners, clients, this.autoManageId, mode, callbackAdapters);
            // Registration is synchronized because a WeakHashMap-backed set is not thread-safe.
            synchronized (GoogleApiClient.allClients) {
                GoogleApiClient.allClients.add(apiClient);
            }
            if (this.autoManageId >= 0) {
                AutoManager.of(this.lifecycle).manage(this.autoManageId, apiClient, this.failedListener);
            }
            return apiClient;
        }

        /**
         * The looper defaults to the context's main looper, and className is the runtime class
         * name of the Context passed in.
         */
        public Builder(Context context) {
            this.context = context;
            this.looper = context.getMainLooper();
            this.packageName = context.getPackageName();
            this.className = context.getClass().getName();
        }
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public interface ConnectionCallbacks {

        void onConnectionSuspended(int cause);

        void onConnected(Bundle bundle);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);

    /**
     * The default implementation always throws; only subclasses that support calls override it.
     */
    public <A extends ServiceApi.BaseClient, T extends ApiCalls.Call<? extends Result, A>> T execute(T call) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws unless overridden, like the other non-abstract operations below.
     */
    public Looper getLooper() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isConnected();

    public abstract void registerConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener);

    public void setClientSettings(ClientSettingsHandle settingsHandle) {
        throw new UnsupportedOperationException();
    }

    public void suspendConnection(int cause) {
        throw new UnsupportedOperationException();
    }

    public abstract void unregisterConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener);

    public void updateClientSettings(ClientSettingsHandle settingsHandle) {
        throw new UnsupportedOperationException();
    }
}
