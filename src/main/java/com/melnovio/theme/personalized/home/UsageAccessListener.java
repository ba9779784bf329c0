/*
 * Watches app-op changes until usage access is granted to this app. Each callback is moved onto
 * the monitor's handler. The first time the check passes, it initialises the lock window, sets the
 * guard flag, stops watching and notifies the provider. If the provider asks, it then opens the
 * app lock home screen, starts monitoring, rebuilds the menu and refreshes the settings package
 * ten seconds later.
 */
package com.melnovio.theme.personalized.home;

import android.app.AppOpsManager;
import android.content.Intent;

import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;

public final class UsageAccessListener implements AppOpsManager.OnOpChangedListener {
    boolean accessGranted;
    final AppLockMonitor monitor;

    public UsageAccessListener(AppLockMonitor monitor) {
        this.monitor = monitor;
        accessGranted = false;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        UsageAccessListener.this.monitor.handler.post(new Runnable() {
            @Override
            public void run() {
                // The string is the app-op name for usage stats, and 0 is
                // AppOpsManager.MODE_ALLOWED. accessGranted stops callbacks already queued from
                // repeating this work.
                if (!UsageAccessListener.this.accessGranted && ((AppOpsManager) UsageAccessListener.this.monitor.appOpsManager).checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), AppContext.getAppContext().getPackageName()) == 0) {

                    UsageAccessListener.this.monitor.initLockWindow();

                    UsageAccessListener.this.accessGranted = true;
                    ((AppOpsManager) UsageAccessListener.this.monitor.appOpsManager).stopWatchingMode((AppOpsManager.OnOpChangedListener) UsageAccessListener.this.monitor.opChangedListener);

                    AppLockProvider.onUsageAccessGranted();

                    if (AppLockProvider.shouldOpenHomeAfterAccessGranted()) {
                        Analytics.logEvent("Authority_UsageAccess_Granted");

                        // CLEAR_TOP with SINGLE_TOP reuses an existing home activity at the top;
                        // NEW_TASK is needed from the application context.
                        AppContext.getAppContext().startActivity(new Intent(AppContext.getAppContext(), AppLockHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", true));
                        UsageAccessListener.this.monitor.startMonitoring();
                        UsageAccessListener.this.monitor.lockWindow.resetOptionsMenu();
                        UsageAccessListener.this.monitor.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLockProvider.refreshPackage("com.android.settings");
                            }
                        }, 10000);
                    }

                }
            }
        });
    }
}
