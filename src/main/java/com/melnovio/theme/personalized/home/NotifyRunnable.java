/*
 * Carries one success result to one UsageLoader listener. UsageLoader.notifySucceeded posts it on
 * that listener's Handler, so onSucceeded runs on the handler's thread; a null listener is
 * skipped.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class NotifyRunnable implements Runnable {
    final UsageLoader loader;
    final UsageQuery.Listener listener;
    final List list;
    final long total;

    NotifyRunnable(UsageLoader usageLoader, UsageQuery.Listener listener, List list, long total) {
        this.loader = usageLoader;
        this.listener = listener;
        this.list = list;
        this.total = total;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onSucceeded(this.list, this.total);
        }
    }
}
