/*
 * A Runnable that, when run, passes its stored success flag and task to a Callback. This lets an
 * AutopilotTask result be delivered later, on whatever thread runs it.
 */
package com.melnovio.theme.personalized.home;

public final class AutopilotTask$1 implements Runnable {
    final AutopilotTask task;
    final AutopilotTask.Callback callback;
    final boolean result;

    public AutopilotTask$1(AutopilotTask task, AutopilotTask.Callback callback, boolean result) {
        this.task = task;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onResult(result, task);
    }
}
