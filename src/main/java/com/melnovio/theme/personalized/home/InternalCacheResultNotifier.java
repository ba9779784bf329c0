package com.melnovio.theme.personalized.home;

/**
 * Carries the cleaned size reported by the service for one clean.
 */
public final class InternalCacheResultNotifier implements Runnable {
    final InternalCacheCleanTask task;
    final long cleanedSize;

    public InternalCacheResultNotifier(InternalCacheCleanTask cleanTask, long cl) {
        task = cleanTask;
        cleanedSize = cl;
    }

    @Override
    public final void run() {
        // The callback gets the cleaned size, then handler and callback are dropped. The next
        // clean uses a new task.
        if (task.callback != null) {
            task.callback.onSucceeded(cleanedSize);
            task.handler = null;
            task.callback = null;
        }
    }
}
