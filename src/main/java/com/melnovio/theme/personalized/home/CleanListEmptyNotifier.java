/*
 * Runnable that reports error code 3 with the message "CleanList is empty" to the given clean
 * listener when run, and does nothing if that listener is null.
 */
package com.melnovio.theme.personalized.home;

public final class CleanListEmptyNotifier implements Runnable {
    final CleanTaskManager.PathCacheCleanListener listener;
    final CleanTaskManager snapshot;

    public CleanListEmptyNotifier(final CleanTaskManager snapshot, final CleanTaskManager.PathCacheCleanListener listener) {
        this.snapshot = snapshot;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onError(3, "CleanList is empty");
        }
    }
}
