/*
 * Wraps a client that has already been built so the manager can use it. The constructor stores the
 * client, its callback relay, the client settings and the sign-in builder, then posts itself to
 * the manager's handler. When the manager asks for a client, it gets this same instance back.
 * Sign-in coordinators are built from the stored settings.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.zzby;

public final class ClientApiFactory<O extends ServiceApi.Options> extends ApiHandle<O> {
    private final ServiceApi.Client clientBuilder;
    private final ApiCallbackRelay callbacks;
    private final ClientConfig clientSettings;
    private final ServiceApi.ClientBuilder<? extends SignInApiClient, SignInSettings> signInBuilder;

    public ClientApiFactory(Context context, ServiceApi<O> api, Looper looper, ServiceApi.Client client, ApiCallbackRelay callbacks,
            ClientConfig clientSettings, ServiceApi.ClientBuilder<? extends SignInApiClient, SignInSettings> signInBuilder) {
        super(context, api, looper);
        this.clientBuilder = client;
        this.callbacks = callbacks;
        this.clientSettings = clientSettings;
        this.signInBuilder = signInBuilder;
        ApiManager manager = this.manager;
        // Posted only after every field is assigned, so the handler never sees a half-built
        // instance.
        manager.handler.sendMessage(manager.handler.obtainMessage(7, this));
    }

    @Override
    public final ServiceApi.Client buildClient(Looper looper, ApiManager.Connection<O> connection) {
        // The relay is pointed at the connection before the client is returned, so callbacks it
        // forwards reach the connection that now owns the client.
        this.callbacks.connection = connection;
        return this.clientBuilder;
    }

    @Override
    public final zzby createSignInCoordinator(Context context, Handler handler) {
        return new zzby(context, handler, this.clientSettings, this.signInBuilder);
    }
}
