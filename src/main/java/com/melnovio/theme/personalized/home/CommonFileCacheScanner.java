package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One scan for files by suffix (MediaFileScanTask), with its listeners.
 */
public final class CommonFileCacheScanner {
    public final Map<ICommonFileCacheScanListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public MediaFileScanTask scanTask;

    public void addListener(final ICommonFileCacheScanListener listener) {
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

    public static final class TaskCallback implements BackgroundTask.TaskCallback<ProgressInfo, Map<String, List<HSCommonFileCache>>> {
        private final CommonFileCacheScanner scanner;

        public TaskCallback(final CommonFileCacheScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public void onStart() {
            if (scanner.running.get()) {
                JunkListeners.post(scanner.listenerHandlers, l -> l.onStarted());
            }
        }

        @Override
        public void onProgress(final ProgressInfo progress) {
            if (scanner.running.get()) {
                JunkListeners.post(scanner.listenerHandlers, l -> l.onProgress(progress.index, progress.total, progress.cache));
            }
        }

        @Override
        public void onSucceeded(final Map<String, List<HSCommonFileCache>> caches) {
            long total = 0L;
            for (List<HSCommonFileCache> group : caches.values()) {
                for (HSCommonFileCache cache : group) {
                    total += cache.size;
                }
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
