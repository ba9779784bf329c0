/*
 * Carries one top-app value to one listener and is posted by TopAppMonitor's observer to the
 * listener's handler; a null listener makes it do nothing.
 */
package com.melnovio.theme.personalized.home;

final class TopAppNotifyRunnable implements Runnable {
    final TopAppMonitor owner;
    final TopAppMonitor.TopAppListener listener;
    final String topApp;

    TopAppNotifyRunnable(TopAppMonitor owner, TopAppMonitor.TopAppListener listener, String topApp) {
        this.owner = owner;
        this.listener = listener;
        this.topApp = topApp;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onTopAppChanged(this.topApp);
        }
    }
}
