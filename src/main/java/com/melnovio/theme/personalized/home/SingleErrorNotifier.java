/*
 * Runs on the task's handler after a failed clean; if a listener is still set, it clears handler
 * and listener so the task holds neither.
 */
package com.melnovio.theme.personalized.home;

final class SingleErrorNotifier implements Runnable {
    final SingleCacheTask task;
    final int code;
    final String message;

    SingleErrorNotifier(SingleCacheTask task, int code, String message) {
        this.task = task;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (task.listener != null) {
            task.handler = null;
            task.listener = null;
        }
    }
}
