/*
 * State for a clean with one listener and its Handler; finish posts an error only for the call
 * that moves running from true to false.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleCacheTask {
    public AtomicBoolean running;
    InternalCacheCleaner.ProgressTarget listener;
    public Handler handler;

    public static void finish(SingleCacheTask task, final int code, final String error) {
        if (task.running.compareAndSet(true, false)) {
            task.handler.post(new SingleErrorNotifier(task, code, error));
        }
    }
}
