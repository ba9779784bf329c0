/*
 * Runnable that disconnects the client of the listener's connection when it runs.
 */
package com.melnovio.theme.personalized.home;

final class ConnectedRunnable implements Runnable {
    private final ConnectedListener listener;

    ConnectedRunnable(ConnectedListener connectedListener) {
        this.listener = connectedListener;
    }

    @Override
    public final void run() {
        this.listener.callback.client.disconnect();
    }
}
