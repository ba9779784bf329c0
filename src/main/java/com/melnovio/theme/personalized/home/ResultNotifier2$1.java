/*
 * Packs a notifier, a callback and a success flag into a Runnable, so that onResult runs with
 * those values on whatever thread executes it.
 */
package com.melnovio.theme.personalized.home;

public final class ResultNotifier2$1 implements Runnable {
    final ResultNotifier2 notifier;
    final ResultNotifier2.ResultCallback callback;
    final boolean success;

    public ResultNotifier2$1(ResultNotifier2 notifier, ResultNotifier2.ResultCallback callback, boolean success) {
        this.notifier = notifier;
        this.callback = callback;
        this.success = success;
    }

    public final void run() {
        this.callback.onResult(this.success, this.notifier);
    }
}
