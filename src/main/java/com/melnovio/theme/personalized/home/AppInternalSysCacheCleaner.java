package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One clean run of the junk service, with its listener and the Handler it is called on.
 */
public final class AppInternalSysCacheCleaner {
    public IAppInternalSysCacheCleanProcessListener listener;
    public Handler handler;
    public AppInternalSysCacheCleanTask cleanTask;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public void cancel() {
        notifyCompletion(1, "Canceled");
        if (cleanTask != null) {
            cleanTask.cancel(true);
            cleanTask = null;
        }
    }

    public void notifyCompletion(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            JunkListeners.post(handler, listener, l -> l.onFailed(code, message));
        }
    }

    public static final class StartedNotifier implements Runnable {
        private final AppInternalSysCacheCleaner cleaner;

        public StartedNotifier(final AppInternalSysCacheCleaner cleaner) {
            this.cleaner = cleaner;
        }

        @Override
        public void run() {
            if (cleaner.running.get() && cleaner.listener != null) {
                try {
                    cleaner.listener.onStarted();
                } catch (Exception e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
        }
    }

    public static final class TaskCallback implements BackgroundTask.TaskCallback<Void, Long> {
        private final AppInternalSysCacheCleaner cleaner;

        public TaskCallback(final AppInternalSysCacheCleaner cleaner) {
            this.cleaner = cleaner;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(final Void progress) {
            // the clean has one step
        }

        @Override
        public void onSucceeded(final Long result) {
            if (cleaner.running.compareAndSet(true, false)) {
                JunkListeners.post(cleaner.handler, cleaner.listener, l -> l.onSucceeded(result));
            }
        }

        @Override
        public void onFailed(final int errorCode, final Exception e) {
            cleaner.notifyCompletion(errorCode, e.getMessage());
        }
    }
}
