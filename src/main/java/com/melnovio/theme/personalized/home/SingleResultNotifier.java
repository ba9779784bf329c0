/*
 * Carries the cleaned caches and total size of a finished clean; on the handler thread it clears
 * the task's handler and listener if a listener is still set.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public final class SingleResultNotifier implements Runnable {
    final SingleCacheTask task;
    final List caches;
    final long totalSize;

    public SingleResultNotifier(SingleCacheTask appSysCacheTask, List caches, long totalSize) {
        task = appSysCacheTask;
        this.caches = caches;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        if (task.listener != null) {
            task.handler = null;
            task.listener = null;
        }
    }
}
