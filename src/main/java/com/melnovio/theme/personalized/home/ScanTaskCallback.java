/*
 * Receives the lifecycle events of a PathFileCacheScanTask and sends each to every listener
 * registered in the CacheScanController, posting one runnable per listener to its Handler. Start
 * and progress are posted only while the controller is running. Success sorts and sums the results
 * and, like failure, reports only if it is the first to clear the running flag. After a final
 * report the controller is reset, and runGc runs either way.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanProgress;

import java.util.Collections;
import java.util.List;

public final class ScanTaskCallback implements BackgroundTask.TaskCallback {
    final CacheScanController controller;
    public ScanTaskCallback(CacheScanController controller) {
        super();
        this.controller = controller;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSucceeded(Object result) {
        List cacheList = (List)result;
        // Sorts the task's own list in place, largest size first. Every listener receives this same
        // list object.
        Collections.sort(cacheList, new SizeComparator(this));
        long totalSize = 0L;

        for (HSPathFileCache cache : (List<HSPathFileCache>) cacheList) {
            // Example: caches with sizes of 300, 200 and 100 give a totalSize of 600.
            totalSize += cache.size;
        }

        CacheScanController controller = this.controller;
        // If a failure or cancel already ended the run, the sorted result is dropped, but the GC
        // request below still runs.
        if (controller.running.compareAndSet(true, false)) {
            for (IPathFileCacheScanListener listener : controller.listenerHandlers.keySet()) {
                Handler handler = controller.listenerHandlers.get(listener);
                if (handler != null) {
                    handler.post(new PathScanCompleteRunnable(controller, listener, cacheList, totalSize));
                }
            }
            // This empties the listener map and cancels the task only after each listener's
            // runnable is queued; those runnables hold their own listener references.
            controller.reset();
        }
        AndroidUtils2.runGc();
    }


    @Override
    public final void onProgress(Object progress) {
        PathFileCacheScanProgress scanProgress = (PathFileCacheScanProgress)progress;
        CacheScanController controller = this.controller;
        int count = scanProgress.processedCount;
        HSPathFileCache pathFileCache = scanProgress.pathFileCache;
        // Progress that arrives after the run has ended is not posted to any listener.
        if (controller.running.get()) {
            for (IPathFileCacheScanListener listener : controller.listenerHandlers.keySet()) {
                Handler handler = controller.listenerHandlers.get(listener);
                if (handler != null) {
                    handler.post(new ScanProgressRunnable(controller, listener, count, pathFileCache));
                }
            }
        }
    }

    @Override
    public final void onStart() {
        CacheScanController controller = this.controller;
        if (controller.running.get()) {
            for (IPathFileCacheScanListener listener : controller.listenerHandlers.keySet()) {
                Handler handler = controller.listenerHandlers.get(listener);
                if (handler != null) {
                    // ScanFinishRunnable delivers onStarted, not a finish event.
                    handler.post(new ScanFinishRunnable(controller, listener));
                }
            }
        }
    }

    @Override
    public final void onFailed(int errorCode, Exception exception) {
        // The exception must be non-null, because its message becomes the reason; notifyFinished
        // maps the code, so 3, for example, becomes 4.
        this.controller.notifyFinished(errorCode, exception.getMessage());
    }
}
