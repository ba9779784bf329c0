package com.melnovio.theme.personalized.home;

import android.os.Looper;

public final class ConnectionlessApiClient<O extends Api.ApiOptions> extends StubApiClient {
    private final ApiHandle<O> apiClient;

    @Override
    public final Looper getLooper() {
        return this.apiClient.looper;
    }

    public ConnectionlessApiClient(ApiHandle<O> apiHandle) {
        // Inherited methods that are not overridden here are expected to fail with this message.
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.apiClient = apiHandle;
    }

    @Override
    public final <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T t) {
        return (T) this.apiClient.execute(t);
    }

    @Override
    public final void addListener(ConnectionListener listener) {
    }

    @Override
    public final void removeListener(ConnectionListener listener) {
    }
}
