/*
 * Reacts to close-system-dialogs broadcasts by passing SystemDialogReceiver a
 * SetAsHomeGuideRunnable and a float-window detach as its two actions. It also holds the static
 * main-thread handler, pending report task and last show time that SetAsHomeGuideRunnable reads
 * and updates.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class SetAsHomeGuide implements IntentHandler {
    static Handler  handler             = new Handler(Looper.getMainLooper());
    private static SystemDialogReceiver helper = new SystemDialogReceiver();

    /**
     * Latest scheduled success report, kept so a newer show can cancel it.
     */
    static Runnable pendingDismissTask;
    static long     lastShowTime;

    @Override
    public void handleIntent(Context context, final Intent intent) {
        helper.handleCloseSystemDialogs(intent, new SetAsHomeGuideRunnable(this, context), () -> LauncherFloatWindowManager.getInstance().onDetach());
    }

    static final void reportSetAsHomeSucceeded(final String type) {
        DisplayUtils.query(isLauncherDefault -> {
            if (isLauncherDefault) {
                Analytics.logEvent("SetAsHome_Guide_User_Succeed", true, new String[]{"type", type});
            }
        });
    }

    static final void showSetAsHomeQuitGuide(final Context context) {
        boolean isSessionDestroyed = LauncherActivityTracker.getInstance().startedLauncher == null;
        // Fires only when no launcher is started and its last stop is within 1000 ms either side
        // of now; runOnce then gets the key set_as_default_boll_guide and the value 3.
        if (isSessionDestroyed && Math.abs(System.currentTimeMillis() - LauncherActivityTracker.getInstance().lastLauncherStopTime) <= 1000L) {
            PrefsManager.getInstance(AppContext.appContext).runOnce(() -> {
                Analytics.logEvent("Alert_SetAsHome_Quit_Viewed");
                LauncherFloatWindowManager.getInstance().showNormalGuide(context, LauncherFloatWindowManager.FloatWindowKind.fullscreen, false, null);
            }, "set_as_default_boll_guide", 3);
        }
    }
}
