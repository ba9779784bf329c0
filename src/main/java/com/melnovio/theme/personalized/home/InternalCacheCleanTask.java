/*
 * State of one internal clean: callback, its Handler and a running flag starting false; finish
 * posts an error only when it flips running from true to false.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InternalCacheCleanTask {
    public InternalCacheCleaner.CleanCallback callback;
    public Handler handler;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public static void finish(InternalCacheCleanTask task, final int code, final String error) {
        if (task.running.compareAndSet(true, false)) {
            task.handler.post(new InternalCacheErrorNotifier(task, code, error));
        }
    }
}
