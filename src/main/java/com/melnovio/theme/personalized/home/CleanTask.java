/*
 * Tracks one list-cleaning run for a single ProgressCleanListener. finishWithError flips running
 * off once, posts onError on the stored handler, and then drops the listener and handler.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CleanTask {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public AppMemoryCleaner.ProgressCleanListener listener;
    public Handler handler;

    public CleanTask() {
    }

    public final void finishWithError(final int code, final String message) {
        // handler must be non-null whenever running is true. runCleanTask assigns it before
        // binding.
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(code, message);
                        listener = null;
                        handler = null;
                    }
                }
            });
        }
    }
}
