/*
 * Runnable that calls handleConnected on its connection when run, for posting to a handler.
 */
package com.melnovio.theme.personalized.home;

final class ConnectRunnable implements Runnable {
    private final ApiManager.ClientConnection callback;

    ConnectRunnable(ApiManager.ClientConnection connection) {
        this.callback = connection;
    }

    @Override
    public final void run() {
        this.callback.handleConnected();
    }
}
