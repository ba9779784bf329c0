package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.task.AppJunkCacheScanTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One scan of the apps' junk folders on shared storage, with its listeners.
 */
public final class AppJunkCacheScanner {
    public final Map<IAppJunkCacheScanListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public AppJunkCacheScanTask scanTask;

    public void addListener(final IAppJunkCacheScanListener listener) {
        if (listener != null) {
            listenerHandlers.put(listener, AndroidUtils2.orDefaultHandler(null));
        }
    }

    public void cancel() {
        notifyFailed(1, "Canceled");
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

    void notifyFailed(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            JunkListeners.post(listenerHandlers, l -> l.onFailed(code, message));
            listenerHandlers.clear();
        }
    }

    public static final class TaskCallback implements BackgroundTask.TaskCallback<ItemProgress<HSAppJunkCache>, List<HSAppJunkCache>> {
        private final AppJunkCacheScanner scanner;

        public TaskCallback(final AppJunkCacheScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public void onStart() {
            if (scanner.running.get()) {
                JunkListeners.post(scanner.listenerHandlers, l -> l.onStarted());
            }
        }

        @Override
        public void onProgress(final ItemProgress<HSAppJunkCache> progress) {
            if (scanner.running.get()) {
                JunkListeners.post(scanner.listenerHandlers, l -> l.onProgress(progress.index, progress.item));
            }
        }

        @Override
        public void onSucceeded(final List<HSAppJunkCache> caches) {
            long total = 0L;
            for (HSAppJunkCache cache : caches) {
                total += cache.getSize();
            }
            final long size = total;
            if (scanner.running.compareAndSet(true, false)) {
                JunkListeners.post(scanner.listenerHandlers, l -> l.onSucceeded(caches, size));
                scanner.listenerHandlers.clear();
            }
        }

        @Override
        public void onFailed(final int errorCode, final Exception e) {
            scanner.notifyFailed(errorCode, e.getMessage());
        }
    }
}
