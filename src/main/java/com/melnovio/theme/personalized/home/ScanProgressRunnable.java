/*
 * Posted by ScanTaskCallback.onProgress to give one listener the processed count and the cache
 * just found, through onProgress on that listener's handler. The count and cache are read from the
 * progress object when posted, so every listener sees the same values for a step.
 */
package com.melnovio.theme.personalized.home;

import android.os.RemoteException;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;

final class ScanProgressRunnable implements Runnable {
    final HSPathFileCache pathFileCache;
    final CacheScanController controller;
    final IPathFileCacheScanListener listener;
    final int processedCount;

    ScanProgressRunnable(CacheScanController controller, IPathFileCacheScanListener listener, int processedCount, HSPathFileCache pathFileCache) {
        super();
        this.controller = controller;
        this.listener = listener;
        this.processedCount = processedCount;
        this.pathFileCache = pathFileCache;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            try {
                // Only RemoteException is caught here, the checked exception the listener
                // interface declares for this call.
                this.listener.onProgress(processedCount, pathFileCache);
            } catch (RemoteException e) {
                new StringBuilder("exception:").append(e.getMessage());
            }
        }

    }
}
