package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One clean run of the junk service, with its listener and the Handler it is called on.
 */
public final class AppSysCacheCleaner {
    public IAppSysCacheProcessListener listener;
    public Handler handler;
    public AppSysCacheCleanTask cleanTask;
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
        private final AppSysCacheCleaner cleaner;

        public StartedNotifier(final AppSysCacheCleaner cleaner) {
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

    public static final class TaskCallback implements BackgroundTask.TaskCallback<CacheCleanInfo, List<HSAppSysCache>> {
        private final AppSysCacheCleaner cleaner;

        public TaskCallback(final AppSysCacheCleaner cleaner) {
            this.cleaner = cleaner;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(final CacheCleanInfo progress) {
            if (cleaner.running.get()) {
                JunkListeners.post(cleaner.handler, cleaner.listener, l -> l.onProgress(progress.progress, progress.total, progress.cache));
            }
        }

        @Override
        public void onSucceeded(final List<HSAppSysCache> result) {
            long total = 0L;
            for (HSAppSysCache cache : result) {
                total += cache.getSize();
            }
            final long size = total;
            if (cleaner.running.compareAndSet(true, false)) {
                JunkListeners.post(cleaner.handler, cleaner.listener, l -> l.onSucceeded(result, size));
            }
        }

        @Override
        public void onFailed(final int errorCode, final Exception e) {
            cleaner.notifyCompletion(errorCode, e.getMessage());
        }
    }
}
