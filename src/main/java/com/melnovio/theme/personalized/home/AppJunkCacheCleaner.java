package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One clean run of the junk service, with its listener and the Handler it is called on.
 */
public final class AppJunkCacheCleaner {
    public IAppJunkCacheCleanListener listener;
    public Handler handler;
    public AppJunkCacheCleanTask cleanTask;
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

    public static final class TaskCallback implements BackgroundTask.TaskCallback<ItemProgress<HSAppJunkCache>, List<HSAppJunkCache>> {
        private final AppJunkCacheCleaner cleaner;

        public TaskCallback(final AppJunkCacheCleaner cleaner) {
            this.cleaner = cleaner;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(final ItemProgress<HSAppJunkCache> progress) {
            if (cleaner.running.get()) {
                JunkListeners.post(cleaner.handler, cleaner.listener, l -> l.onProgress(progress.index, progress.total, progress.item));
            }
        }

        @Override
        public void onSucceeded(final List<HSAppJunkCache> result) {
            long total = 0L;
            for (HSAppJunkCache cache : result) {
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
