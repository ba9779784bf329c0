/*
 * Wraps the task so the clean's start event can be posted to the task's Handler.
 */
package com.melnovio.theme.personalized.home;

public final class InternalCacheStartNotifier implements Runnable {
    final InternalCacheCleanTask task;

    public InternalCacheStartNotifier(InternalCacheCleanTask cleanTask) {
        task = cleanTask;
    }

    @Override
    public final void run() {
    }
}
