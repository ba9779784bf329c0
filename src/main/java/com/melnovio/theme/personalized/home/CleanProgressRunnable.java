/*
 * Carries one clean progress step to the controller's listener as onProgress(index, total, cache)
 * on the controller's handler.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

final class CleanProgressRunnable implements Runnable {
    final HSPathFileCache cache;
    final CacheCleanController controller;
    final int index;
    final int total;
    CleanProgressRunnable(CacheCleanController controller, int index, int total, HSPathFileCache cache) {
        super();
        this.controller = controller;
        this.index = index;
        this.total = total;
        this.cache = cache;
    }

    @Override
    public final void run() {
        // The listener is read at run time rather than at post time, so steps still queued after
        // the final callback cleared it are dropped.
        if (controller.cleanListener != null) {
            try {
                controller.cleanListener.onProgress(index, total, cache);
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }
        }

    }
}
