/*
 * Runnable that calls handleSuspended on its connection when run.
 */
package com.melnovio.theme.personalized.home;

final class DisconnectRunnable implements Runnable {
    private final ApiManager.ClientConnection callback;

    DisconnectRunnable(ApiManager.ClientConnection connection) {
        this.callback = connection;
    }

    @Override
    public final void run() {
        this.callback.handleSuspended();
    }
}
