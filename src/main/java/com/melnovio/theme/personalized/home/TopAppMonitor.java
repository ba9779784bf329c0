/*
 * Tracks which package is on top and pushes each change to registered TopAppListeners through
 * their handlers. Changes arrive through a ContentObserver on a TopAppProvider uri, registered
 * with the first listener and unregistered when the last one leaves. The current value comes from
 * TopAppProvider.getTopAppPackage. The constructor subscribes to UsageAccessMonitor and
 * AccessibilityServiceManager to keep foregroundFlag and usageAccessGranted current, which
 * isTopAppDetectionAvailable combines. On each such change, the two notified flags decide whether
 * dispatchStateChange is called and with which code.
 */
package com.melnovio.theme.personalized.home;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.monitor.topapp.TopAppProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TopAppMonitor {
    /**
     * True while the accessibility service is available: seeded in the constructor, set by onReady
     * and cleared by onError.
     */
    volatile boolean foregroundFlag = false;
    volatile boolean usageAccessGranted = false;

    /**
     * Guards the single ContentObserver registration; compareAndSet lets only one caller register
     * or unregister, and onChange posts only while it is set.
     */
    private final AtomicBoolean observerRegistered = new AtomicBoolean(false);
    /**
     * With notifiedBackground, records the last dispatched state. Starting with both false, a
     * foreground report sets this flag and sends 259 once. A later report with detection available
     * but no accessibility clears it, sets notifiedBackground and sends 258. A report with neither
     * then clears notifiedBackground and sends 257.
     */
    private final AtomicBoolean notifiedForeground = new AtomicBoolean(false);
    private final AtomicBoolean notifiedBackground = new AtomicBoolean(false);

    final Map<TopAppListener, Handler> listeners = new ConcurrentHashMap<>();
    /**
     * Created with a null handler, so onChange runs on a binder thread and the work is forwarded
     * to each listener's handler.
     */
    private final ContentObserver topAppObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // On API 16 and later the framework calls the two-argument onChange, whose super call
            // lands here again; this version check keeps one dispatch per change.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Below API 16 no uri is delivered, so the package is read from TopAppProvider at
                // the time of the change.
                String topApp = TopAppMonitor.getCurrentTopApp();
                if (TopAppMonitor.this.observerRegistered.get()) {
                    for (TopAppListener listener : TopAppMonitor.this.listeners.keySet()) {
                        Handler handler = TopAppMonitor.this.listeners.get(listener);
                        if (handler == null) {
                            continue;
                        }
                        handler.post(new TopAppNotifyRunnable(TopAppMonitor.this, listener, topApp));
                    }
                }
            }
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and later the new package travels in the uri as an extra, so no
                // provider query is needed.
                String toastMessage = UriGenerator.getExtra(uri, "PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_EXTRA_KEY");
                if (TopAppMonitor.this.observerRegistered.get()) {
                    for (TopAppListener listener : TopAppMonitor.this.listeners.keySet()) {
                        Handler handler = TopAppMonitor.this.listeners.get(listener);
                        if (handler == null) {
                            continue;
                        }
                        handler.post(new TopAppNotifyRunnable(TopAppMonitor.this, listener, toastMessage));
                    }
                }
            }
        }
    };

    private TopAppMonitor() {
        this.foregroundFlag = AccessibilityServiceManager.InstanceHolder.getInstance().isAccessibilityAvailable();
        this.usageAccessGranted = UsageAccessMonitor.SingletonHolder.getInstance().addListener(new UsageAccessMonitor.UsageAccessListener() {
            @Override
            public final void onUsageAccessChanged(boolean usageAccessGranted) {
                TopAppMonitor.this.usageAccessGranted = usageAccessGranted;
                if (TopAppMonitor.this.foregroundFlag) {
                    if (TopAppMonitor.this.notifiedForeground.compareAndSet(false, true)) {
                        TopAppMonitor.this.dispatchStateChange(259);
                    }
                } else if (TopAppMonitor.this.isTopAppDetectionAvailable()) {
                    // The single | runs both compareAndSet calls, so leaving the foreground clears
                    // notifiedForeground and sets notifiedBackground in one pass.
                    if (TopAppMonitor.this.notifiedForeground.compareAndSet(true, false) |
                            TopAppMonitor.this.notifiedBackground.compareAndSet(false, true)) {
                        TopAppMonitor.this.dispatchStateChange(258);
                    }
                } else if ((TopAppMonitor.this.notifiedForeground.compareAndSet(true, false)) ||
                        TopAppMonitor.this.notifiedBackground.compareAndSet(true, false)) {
                    TopAppMonitor.this.dispatchStateChange(257);
                }
            }
        });

        AccessibilityServiceManager.InstanceHolder.getInstance().addListener(new AccessibilityServiceManager.Listener() {
            @Override
            public final void onReady() {
                TopAppMonitor.this.foregroundFlag = true;

                if (TopAppMonitor.this.foregroundFlag) {
                    if (TopAppMonitor.this.notifiedForeground.compareAndSet(false, true)) {
                        TopAppMonitor.this.dispatchStateChange(259);
                    }
                } else if (TopAppMonitor.this.isTopAppDetectionAvailable()) {
                    if (TopAppMonitor.this.notifiedForeground.compareAndSet(true, false) ||
                            TopAppMonitor.this.notifiedBackground.compareAndSet(false, true)) {
                        TopAppMonitor.this.dispatchStateChange(258);
                    }
                } else if ((TopAppMonitor.this.notifiedForeground.compareAndSet(true, false)) ||
                        TopAppMonitor.this.notifiedBackground.compareAndSet(true, false)) {
                    TopAppMonitor.this.dispatchStateChange(257);
                }
            }

            @Override
            public final void onEvent(AccessibilityEvent event) {
            }

            @Override
            public final void onError(int errorCode, String errorMessage) {
                TopAppMonitor.this.foregroundFlag = false;

                if (TopAppMonitor.this.foregroundFlag) {
                    if (TopAppMonitor.this.notifiedForeground.compareAndSet(false, true)) {
                        TopAppMonitor.this.dispatchStateChange(259);
                    }
                } else if (TopAppMonitor.this.isTopAppDetectionAvailable()) {
                    if (TopAppMonitor.this.notifiedForeground.compareAndSet(true, false) |
                            TopAppMonitor.this.notifiedBackground.compareAndSet(false, true)) {
                        TopAppMonitor.this.dispatchStateChange(258);
                    }
                } else if ((TopAppMonitor.this.notifiedForeground.compareAndSet(true, false)) ||
                        TopAppMonitor.this.notifiedBackground.compareAndSet(true, false)) {
                    TopAppMonitor.this.dispatchStateChange(257);
                }
            }
        });
    }

    public final synchronized void addListener(TopAppListener listener) {
        registerListener(listener);
    }

    private synchronized void registerListener(final TopAppListener listener) {
        if (listener != null) {
            // Each listener is stored with the handler from AndroidUtils2.orDefaultHandler(null);
            // adding the same listener again only replaces its entry.
            this.listeners.put(listener, AndroidUtils2.orDefaultHandler(null));

            if (isTopAppDetectionAvailable()) {
                // The current top app is read on a new thread, so the caller does not wait on the
                // provider, and is posted to the listener as its first value.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        final String topApp = getCurrentTopApp();
                        // Looked up again after the read, so a listener removed in the meantime
                        // receives nothing.
                        Handler handler = TopAppMonitor.this.listeners.get(listener);
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    listener.onTopAppChanged(topApp);
                                }
                            });
                        }
                    }
                }).start();
            }

            // Only the first listener since the last unregistration registers the observer, with
            // notifyForDescendants true so changes below the uri path also arrive.
            if (this.observerRegistered.compareAndSet(false, true)) {
                AppContext.getAppContext().getContentResolver().registerContentObserver(UriGenerator.getObserverUri(TopAppProvider.class, "PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_URI_PATH"), true, this.topAppObserver);
            }
        }
    }

    public final synchronized void removeListener(final TopAppListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);

            // When the last listener leaves, the observer is unregistered and the flag cleared, so
            // the next addListener registers it again.
            if (this.listeners.isEmpty() && this.observerRegistered.compareAndSet(true, false)) {
                AppContext.getAppContext().getContentResolver().unregisterContentObserver(this.topAppObserver);
            }
        }
    }

    public final synchronized void reportTopAppEvent(long period, String registerName) {
        TopAppProvider.startMonitor(period, registerName);
    }

    public final synchronized void setTopAppPackage(String registerName) {
        TopAppProvider.stopMonitor(registerName);
    }

    /**
     * Detection is available with accessibility, on API 22 and later only with usage access, and
     * always on API 21 and below. On API 23 with neither accessibility nor usage access, it is
     * false.
     */
    private boolean isTopAppDetectionAvailable() {
        return this.foregroundFlag
                || ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && this.usageAccessGranted)
                || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Returns an empty string when the provider throws, which RecentAppManager's listener ignores;
     * in AppContext.debugMode the exception is rethrown instead.
     */
    public static String getCurrentTopApp() {
        String topAppPackage = "";

        try {
            topAppPackage = TopAppProvider.getTopAppPackage();
        } catch (Exception e) {
            if (AppContext.debugMode) {
                throw e;
            }
            ErrorLogger.report(e);
        }

        return topAppPackage;
    }

    public static final class SingletonHolder {
        private static final TopAppMonitor INSTANCE = new TopAppMonitor();

        public static TopAppMonitor getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }


    public interface TopAppListener {
        void onTopAppChanged(String topAppName);
    }

    private void dispatchStateChange(final int serviceState) {
        for (final TopAppMonitor.TopAppListener listener : this.listeners.keySet()) {
            if (this.listeners.get(listener) == null) {
                return;
            }
            this.listeners.get(listener).post(new Runnable() {
                @Override
                public final void run() {
                }
            });
        }
    }
}
