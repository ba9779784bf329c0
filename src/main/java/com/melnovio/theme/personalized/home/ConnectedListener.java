/*
 * Listener that, when notified, posts a ConnectedRunnable to the owning manager's handler so the
 * follow-up runs on that handler's thread.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.internal.BaseGmsClient;

final class ConnectedListener implements BaseGmsClient.char_ {
    final ApiManager.ClientConnection callback;

    ConnectedListener(ApiManager.ClientConnection connection) {
        this.callback = connection;
    }

    @Override
    public final void S() {
        this.callback.outer.handler.post(new ConnectedRunnable(this));
    }
}
