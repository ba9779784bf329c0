/*
 * Tracks whether this app holds usage-stats access and tells listeners when that changes. On API
 * 21 and later, the constructor reads the current mode from AppOpsManager and watches the
 * GET_USAGE_STATS op for this package. Each change is compared with the cached flag and, only when
 * it differs, posted to every listener's handler as a UsageAccessNotifyRunnable. Below API 21
 * nothing is watched and the flag stays false.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UsageAccessMonitor {

    private final Map<UsageAccessListener, Handler> listeners = new ConcurrentHashMap<>();
    /**
     * Cached result of the last check, written by the op watcher and by registerListener and read
     * through isUsageAccessGranted.
     */
    volatile boolean usageAccessGranted = false;
    AppOpsManager appOpsManager;


    private UsageAccessMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.appOpsManager = (AppOpsManager) AppContext.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
            this.usageAccessGranted = checkUsageAccess();

            this.appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, AppContext.getAppContext().getPackageName(), new AppOpsManager.OnOpChangedListener() {
                @Override
                public final void onOpChanged(String op, String packageName) {
                    boolean currentUsage;
                    // Mode 0 is AppOpsManager.MODE_ALLOWED; ignored, errored and default modes all
                    // count as not granted.
                    if (UsageAccessMonitor.this.appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), AppContext.getAppContext().getPackageName()) == 0) {
                        currentUsage = true;
                    } else {
                        currentUsage = false;
                    }
                    // Listeners hear only real changes, so repeated op callbacks with the same
                    // mode post nothing.
                    if (currentUsage != UsageAccessMonitor.this.usageAccessGranted) {
                        UsageAccessMonitor.this.usageAccessGranted = currentUsage;
                        for (UsageAccessListener listener : UsageAccessMonitor.this.listeners.keySet()) {
                            Handler handler = UsageAccessMonitor.this.listeners.get(listener);
                            if (handler != null) {
                                // The runnable takes the new value now, so a later change does not
                                // alter what this callback reports.
                                handler.post(new UsageAccessNotifyRunnable(UsageAccessMonitor.this, listener, UsageAccessMonitor.this.usageAccessGranted));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the cached flag without asking AppOpsManager again, and false below API 21.
     */
    public final synchronized boolean isUsageAccessGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.usageAccessGranted;
    }

    public final synchronized boolean addListener(UsageAccessListener listener) {
        return registerListener(listener);
    }

    /**
     * Also re-checks access and stores the result, so the return value gives a new listener its
     * starting state, as TopAppMonitor's constructor uses. A null listener is not stored but still
     * triggers the check; below API 21 nothing is stored and false is returned.
     */
    private synchronized boolean registerListener(UsageAccessListener listener) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (listener != null) {
                this.listeners.put(listener, AndroidUtils2.orDefaultHandler(null));
            }
            granted = checkUsageAccess();
            this.usageAccessGranted = granted;
        }
        return granted;
    }

    public final synchronized void removeListener(UsageAccessListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Any exception is rethrown in AppContext.debugMode, otherwise reported and treated as not
     * granted.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean checkUsageAccess() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (this.appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), AppContext.getAppContext().getPackageName()) == 0) {
                    granted = true;
                }
            } catch (Exception e) {
                if (AppContext.debugMode) {
                    throw e;
                }
                ErrorLogger.report(e);
            }
        }
        return granted;
    }


    public interface UsageAccessListener {
        void onUsageAccessChanged(boolean granted);
    }



    public static final class SingletonHolder {
        private static final UsageAccessMonitor INSTANCE = new UsageAccessMonitor();

        public static UsageAccessMonitor getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
