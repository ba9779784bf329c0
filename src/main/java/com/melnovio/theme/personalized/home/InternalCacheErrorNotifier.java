/*
 * Delivers a failed clean's code and message to the task's callback on its handler thread, then
 * clears handler and callback; with no callback set, it does nothing.
 */
package com.melnovio.theme.personalized.home;

final class InternalCacheErrorNotifier implements Runnable {
    final InternalCacheCleanTask task;
    final int code;
    final String message;

    InternalCacheErrorNotifier(InternalCacheCleanTask cleanTask, int code, String message) {
        task = cleanTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onStateChanged(code, message);
            task.handler = null;
            task.callback = null;
        }
    }
}
