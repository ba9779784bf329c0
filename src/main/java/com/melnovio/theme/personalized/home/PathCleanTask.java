/*
 * Holds the state of one path clean: its running flag, its listener, and the Handler that its
 * callbacks are posted to.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PathCleanTask {
    public CleanTaskManager.PathCacheCleanListener listener;
    public Handler handler;
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Only the call that clears running posts the error, so any later error or success for the
     * same clean is dropped.
     */
    public static void notifyError(PathCleanTask session, int errorCode, String errorMsg) {
        if (session.running.compareAndSet(true, false)) {
            session.handler.post(() -> {
                if (session.listener != null) {
                    session.listener.onError(errorCode, errorMsg);
                    session.handler = null;
                    session.listener = null;
                }
            });
        }
    }
}
