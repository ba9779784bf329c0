/*
 * Posted by the scan listener's onStarted to each PathCacheCleanListener's handler; because run
 * has no body, posting it delivers no callback to that listener.
 */
package com.melnovio.theme.personalized.home;

public final class IdleNotifyRunnable implements Runnable {
    final CleanTaskManager.PathCacheCleanListener cleanListener;
    final JunkCacheScanner scanner;

    public IdleNotifyRunnable(JunkCacheScanner scanner, CleanTaskManager.PathCacheCleanListener cleanListener) {
        super();
        this.scanner = scanner;
        this.cleanListener = cleanListener;
    }

    @Override
    public final void run() {
        // Intentionally does nothing.
    }
}
