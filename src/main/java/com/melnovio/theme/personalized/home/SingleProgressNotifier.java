/*
 * Captures one clean progress step, its position, total and current cache entry, so it can be
 * posted through the task's Handler.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

public final class SingleProgressNotifier implements Runnable {
    final SingleCacheTask task;
    final int progress;
    final int total;
    final HSAppSysCache cache;

    public SingleProgressNotifier(SingleCacheTask task, int progress, int total, HSAppSysCache current) {
        this.task = task;
        this.progress = progress;
        this.total = total;
        cache = current;
    }

    @Override
    public final void run() {
    }
}
