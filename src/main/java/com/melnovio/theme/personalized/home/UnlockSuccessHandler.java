/*
 * Runs when the lock window reports a successful unlock. When the provider asks for the success
 * hint, a dialog is shown and the lock window stays until its button is pressed. Otherwise the
 * window is released at once, and a pending intruder photo opens its activity. In both cases,
 * while the relock hint is still possible, the unlock time is stored for handleTopAppChange to
 * compare.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfiePopActivity;
import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;
import com.melnovio.theme.personalized.home.applock.lockscreen.LockScreenDialogFloatWindow;

final class UnlockSuccessHandler implements AppLockFloatWindow.UnlockListener {
    final AppLockMonitor monitor;

    UnlockSuccessHandler(AppLockMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onUnlocked(String packageName) {
        if (AppLockProvider.shouldShowUnlockSuccessHint()) {
            AppLockProvider.markUnlockSuccessHintShown();
            monitor.unlockDialog = (LockScreenDialogFloatWindow) View.inflate(AppContext.getAppContext(), R.layout.o2, null);
            monitor.unlockDialog.setTag(1);
            monitor.unlockDialog.setDialogContent(AppContext.getAppContext().getString(R.string.fe), AppContext.getAppContext().getString(R.string.fd),
                    AppContext.getAppContext().getString(android.R.string.ok), new LockScreenDialogFloatWindow.ActionListener() {
                        @Override
                        public void onAction() {
                            // Only this button releases the lock window; onClose is empty, so
                            // closing the dialog leaves the lock screen in place.
                            monitor.lockWindow.release();
                            monitor.unlockDialog.hide();
                        }

                        @Override
                        public void onClose() {
                        }
                    });

            // Shown through the monitor's handler so it runs on that thread after the current
            // work.
            monitor.handler.post(new Runnable() {
                @Override
                public void run() {
                    monitor.unlockDialog.show();

                    Analytics.logEvent("AppLock_Alert_UnlockSuccessfully_Show");
                }
            });
        } else {
            monitor.lockWindow.release();
            if (AppLockProvider.hasPendingIntruderSelfie()) {
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                // application context.
                AppContext.getAppContext().startActivity(new Intent(AppContext.getAppContext(), IntruderSelfiePopActivity.class)
                        .putExtra("INTENT_EXTRA_KEY_PROTECTED_APP_PACKAGE_NAME", packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        // These are the same conditions as the hint block in handleTopAppChange, which compares
        // this time against AlertFrequencyInterval.
        if (AppLockProvider.getRelockType() != 1 &&
                !SharedPrefsHelper.create(AppContext.getAppContext(), "app_lock").getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)) {
            monitor.lastPopupTimes.put(packageName, System.currentTimeMillis());
        }
    }
}
