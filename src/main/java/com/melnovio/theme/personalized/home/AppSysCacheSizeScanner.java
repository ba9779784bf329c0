package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One size scan of the apps' system caches, with its listeners; AppSysCacheScanTask does the measuring.
 */
public final class AppSysCacheSizeScanner {
    public final Map<IAppSysCacheProcessListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    public final List<HSAppSysCache> results = new CopyOnWriteArrayList<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public AppSysCacheScanTask scanTask;

    public void addListener(final IAppSysCacheProcessListener listener) {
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

    public static final class StartedNotifier implements Runnable {
        private final AppSysCacheSizeScanner scanner;
        private final IAppSysCacheProcessListener listener;

        public StartedNotifier(final AppSysCacheSizeScanner scanner, final IAppSysCacheProcessListener listener) {
            this.scanner = scanner;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (scanner.running.get()) {
                try {
                    listener.onStarted();
                } catch (Exception e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
        }
    }

    public static final class TaskCallback implements BackgroundTask.TaskCallback<CacheCleanInfo, List<HSAppSysCache>> {
        private final AppSysCacheSizeScanner scanner;

        public TaskCallback(final AppSysCacheSizeScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(final CacheCleanInfo info) {
            scanner.results.add(info.cache);
            if (scanner.running.get()) {
                JunkListeners.post(scanner.listenerHandlers, l -> l.onProgress(info.progress, info.total, info.cache));
            }
        }

        @Override
        public void onSucceeded(final List<HSAppSysCache> caches) {
            long total = 0L;
            for (HSAppSysCache cache : caches) {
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
