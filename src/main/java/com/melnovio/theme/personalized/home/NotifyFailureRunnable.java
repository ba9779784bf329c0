/*
 * Calls onFailure on the manager's listener when one is set. When the listener is null, the
 * failure notification is dropped.
 */
package com.melnovio.theme.personalized.home;

final class NotifyFailureRunnable implements Runnable {
    private final ResPackManager manager;
    private final String message;

    NotifyFailureRunnable(ResPackManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void run() {
        ResPackManager manager = this.manager;
        if (manager.listener == null) {
            return;
        }
        manager.listener.onFailure();
    }
}
