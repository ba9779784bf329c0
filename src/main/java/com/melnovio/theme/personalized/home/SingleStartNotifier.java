/*
 * Wraps the task so a clean's start event can run on its Handler.
 */
package com.melnovio.theme.personalized.home;

public final class SingleStartNotifier implements Runnable {
    final SingleCacheTask task;

    public SingleStartNotifier(SingleCacheTask appSysCacheTask) {
        task = appSysCacheTask;
    }

    @Override
    public final void run() {
    }
}
