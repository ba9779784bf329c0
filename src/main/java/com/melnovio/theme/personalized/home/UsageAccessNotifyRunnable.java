/*
 * Delivers one usage-access value to one listener on the handler it was posted to. granted is
 * fixed at construction, so the listener sees the value from the moment of the change.
 */
package com.melnovio.theme.personalized.home;

final class UsageAccessNotifyRunnable implements Runnable {
    final UsageAccessMonitor owner;
    final UsageAccessMonitor.UsageAccessListener listener;
    final boolean granted;

    UsageAccessNotifyRunnable(UsageAccessMonitor owner, UsageAccessMonitor.UsageAccessListener listener, boolean granted) {
        this.owner = owner;
        this.listener = listener;
        this.granted = granted;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onUsageAccessChanged(this.granted);
        }
    }
}
