package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The ad library's two shared handlers: one on the main thread, one on a worker thread that ad
 * bookkeeping (config, events, caches) posts to.
 */
public final class ThreadHandlers {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler workerHandler;

    private ThreadHandlers() {
        HandlerThread thread = new HandlerThread("AdsWorker");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public static ThreadHandlers getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final ThreadHandlers INSTANCE = new ThreadHandlers();

        public static ThreadHandlers getInstance() {
            return INSTANCE;
        }
    }
}
