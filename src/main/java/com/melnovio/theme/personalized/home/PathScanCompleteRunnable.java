/*
 * Posted by ScanTaskCallback.onSucceeded for each registered listener to deliver onSucceeded with
 * the sorted cache list and its total size. Every listener gets the same list object. An exception
 * from one listener is caught inside its own runnable, so the other listeners' runnables still
 * run.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;

import java.util.List;

final class PathScanCompleteRunnable implements Runnable {
    final CacheScanController controller;
    final IPathFileCacheScanListener listener;
    final List caches;
    final long totalSize;

    PathScanCompleteRunnable(CacheScanController controller, IPathFileCacheScanListener listener, List caches, long totalSize) {
        super();
        this.controller = controller;
        this.listener = listener;
        this.caches = caches;
        this.totalSize = totalSize;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        if (listener != null) {
            try {
                listener.onSucceeded(caches, totalSize);
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }
        }

    }
}
