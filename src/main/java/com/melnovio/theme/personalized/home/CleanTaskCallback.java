/*
 * Receives the lifecycle events of a CacheDeleteTask2 and turns each into a runnable posted on the
 * controller's handler, adding up cache sizes along the way. Start and progress are posted only
 * while the controller is running. Success and failure each try to clear the running flag, so
 * whichever arrives first gives the one final callback.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.List;

public final class CleanTaskCallback implements BackgroundTask.TaskCallback {
    /**
     * Sum of cache.size over every progress event. It is reported as the byte total on success.
     */
    private long cleanedBytes;
    private int currentIndex;
    final CacheCleanController controller;

    public CleanTaskCallback(CacheCleanController controller) {
        super();
        this.controller = controller;
        this.cleanedBytes = 0L;
        this.currentIndex = 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSucceeded(Object result) {
        List<HSPathFileCache> cleanedCaches = (List)result;
        CacheCleanController controller = this.controller;
        long cleanedSize = this.cleanedBytes;
        // This claims the final callback; if a failure already ended the run, the success result
        // is dropped.
        if (controller.running.compareAndSet(true, false)) {
            controller.handler.post(new CleanCompleteRunnable(controller, cleanedCaches, cleanedSize));
        }
    }

    @Override
    public final void onProgress(Object progress) {
        CacheProgress cacheProgress = (CacheProgress)progress;
        HSPathFileCache cache = cacheProgress.cache;
        // Example: progress for caches of 100 and 250 bytes leaves 350 for onSucceeded to report.
        this.cleanedBytes += cache.size;
        this.currentIndex = cacheProgress.index;
        CacheCleanController controller = this.controller;
        int index = this.currentIndex;
        int total = cacheProgress.total;
        if (controller.running.get()) {
            controller.handler.post(new CleanProgressRunnable(controller, index, total, cache));
        }

    }

    @Override
    public final void onStart() {
        CacheCleanController controller = this.controller;
        if (controller.running.get()) {
            controller.handler.post(new CleanFinishRunnable(controller));
        }
    }

    @Override
    public final void onFailed(int errorCode, Exception exception) {
        // The exception must be non-null, because its message becomes the reason passed to the
        // listener.
        this.controller.notifyCompletion(errorCode, exception.getMessage());
    }
}
