/*
 * Delivers a finished scan, its cache list and total size, to one clean state listener through
 * onFinished on that listener's handler; a null listener is skipped.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public final class JunkScanCompleteRunnable implements Runnable {
    final CleanTaskManager.CleanStateListener listener;
    final JunkCacheScanner scanner;
    final List caches;
    final long totalSize;

    public JunkScanCompleteRunnable(JunkCacheScanner scanner, CleanTaskManager.CleanStateListener listener, List caches, long totalSize) {
        super();
        this.scanner = scanner;
        this.listener = listener;
        this.caches = caches;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onFinished(caches, totalSize);
        }
    }
}
