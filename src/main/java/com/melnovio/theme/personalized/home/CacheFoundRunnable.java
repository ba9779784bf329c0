/*
 * Posted by the scan listener in ScanServiceConnection once per item listener for each cache the
 * service reports, and run on that listener's Handler; run passes only the found cache to
 * onItemCleaned.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

public final class CacheFoundRunnable implements Runnable {
    final HSPathFileCache cache;
    final int pathCacheFoundIndex;
    final CleanTaskManager.PathCacheItemListener itemListener;
    final JunkCacheScanner scanner;

    public CacheFoundRunnable(JunkCacheScanner scanner, CleanTaskManager.PathCacheItemListener itemListener, int pathCacheFoundIndex, HSPathFileCache cache) {
        super();
        this.scanner = scanner;
        this.itemListener = itemListener;
        this.pathCacheFoundIndex = pathCacheFoundIndex;
        this.cache = cache;
    }

    @Override
    public final void run() {
        this.itemListener.onItemCleaned(cache);
    }
}
