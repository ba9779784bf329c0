/*
 * Delivers the success result of a clean run, with the cleaned caches and the summed byte count,
 * to the controller's listener on the controller's handler.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

final class CleanCompleteRunnable implements Runnable {
    final CacheCleanController controller;
    final List<HSPathFileCache> cleanedList;
    final long bytes;
    CleanCompleteRunnable(CacheCleanController controller, List<HSPathFileCache> cleanedList, long bytes) {
        super();
        this.controller = controller;
        this.cleanedList = cleanedList;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        if (controller.cleanListener != null) {
            try {
                controller.cleanListener.onSucceeded(cleanedList, bytes);
                // Both fields are cleared after the final callback, even when it throws, so
                // progress or start runnables still queued find no listener and do nothing.
                controller.handler = null;
                controller.cleanListener = null;
            } catch (Exception e) {
                ErrorLogger.log(e);
                controller.handler = null;
                controller.cleanListener = null;
            }
        }
    }
}
