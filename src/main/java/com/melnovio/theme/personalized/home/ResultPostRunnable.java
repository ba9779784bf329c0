/*
 * Runs a Callable on whatever thread executes this runnable, then posts the result to the
 * handler's thread and hands it to the callback there. An exception from the callable is swallowed
 * and delivered as a null result, so the callback cannot tell a failure from a null value.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.concurrent.Callable;

final class ResultPostRunnable implements Runnable {
    final Callable callable;
    final WorkerThread owner;
    final Handler handler;
    final WorkerThread.ResultCallback callback;

    ResultPostRunnable(WorkerThread owner, Callable callable, Handler handler, WorkerThread.ResultCallback callback) {
        this.owner = owner;
        this.callable = callable;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object result = null;
        try {
            result = callable.call();
        } catch (Exception ignored) {
        }
        final Object finalResult = result;
        handler.post(() -> {
            callback.onResult(finalResult);
        });
    }
}
