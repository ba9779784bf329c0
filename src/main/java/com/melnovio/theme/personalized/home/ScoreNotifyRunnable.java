/*
 * Delivers a sorted score list to one callback. ScoreCallback posts it on the callback's Handler,
 * so onUsageLoaded runs on that handler's thread; a null callback is skipped.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class ScoreNotifyRunnable implements Runnable {
    final ScoreLoader loader;
    final AppUsageLoader.AppUsageCallback callback;
    final List list;

    ScoreNotifyRunnable(ScoreLoader scoreLoader, AppUsageLoader.AppUsageCallback callback, List list) {
        this.loader = scoreLoader;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onUsageLoaded(this.list);
        }
    }
}
