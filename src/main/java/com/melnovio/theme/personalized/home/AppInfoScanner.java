package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.clean.junk.appinfo.IAppInfoProcessListener;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One scan of the installed apps that pass a filter, with its listeners.
 */
public final class AppInfoScanner {
    public final Map<IAppInfoProcessListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    public final List<HSAppInfo> results = new CopyOnWriteArrayList<>();
    public final AtomicBoolean running = new AtomicBoolean(false);

    public void addListener(final IAppInfoProcessListener listener) {
        if (listener != null) {
            listenerHandlers.put(listener, AndroidUtils2.orDefaultHandler(null));
        }
    }

    public void cancel() {
        notifyFailed(1, "Canceled");
    }

    void notifyFailed(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            JunkListeners.post(listenerHandlers, l -> l.onFailed(code, message));
            listenerHandlers.clear();
        }
    }

    public static final class StartedNotifier implements Runnable {
        private final AppInfoScanner scanner;
        private final IAppInfoProcessListener listener;

        public StartedNotifier(final AppInfoScanner scanner, final IAppInfoProcessListener listener) {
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

    public static final class ScanRunnable implements Runnable {
        private final AppInfoScanner scanner;
        private final HSAppFilter filter;

        public ScanRunnable(final AppInfoScanner scanner, final HSAppFilter filter) {
            this.scanner = scanner;
            this.filter = filter;
        }

        @Override
        public void run() {
            try {
                final List<HSAppInfo> apps = AppInfoManager.Holder.get().listInstalledApps(HSAppInfo.class, filter);
                final int total = apps.size();
                for (int i = 0; i < total; i++) {
                    if (!scanner.running.get()) {
                        return;
                    }
                    final HSAppInfo app = apps.get(i);
                    final int index = i + 1;
                    scanner.results.add(app);
                    JunkListeners.post(scanner.listenerHandlers, l -> l.onProgress(index, total, app));
                }
                final List<HSAppInfo> result = new ArrayList<>(scanner.results);
                if (scanner.running.compareAndSet(true, false)) {
                    JunkListeners.post(scanner.listenerHandlers, l -> l.onSucceeded(result));
                    scanner.listenerHandlers.clear();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                scanner.notifyFailed(4, e.getMessage());
            }
        }
    }
}
