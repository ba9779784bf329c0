/*
 * Runs when system dialogs close: it detaches the float window, then branches on the foreground
 * package. A known foreground app schedules the quit-guide check 500 ms later unless the keyguard
 * is locked; an empty or "android" foreground shows the set-as-home guide at most once per 3200
 * ms, logs the view and schedules a success check 20 s later.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

 final class SetAsHomeGuideRunnable implements Runnable {
    private final SetAsHomeGuide receiver;
    private final Context        context;

    SetAsHomeGuideRunnable(SetAsHomeGuide receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Context context = this.context;
        LauncherFloatWindowManager.getInstance().onDetach();
        final String foregroundPackage = DisplayUtils.getForegroundPackage();
        boolean foregroundUnknown = TextUtils.isEmpty(foregroundPackage) || "android".equals(foregroundPackage);
        if (!foregroundUnknown) {
            if (!DisplayUtils.isKeyguardLocked()) {
                SetAsHomeGuide.handler.postDelayed(() -> SetAsHomeGuide.showSetAsHomeQuitGuide(context), 500L);
            }
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: shows at 10000 ms and 12000 ms are 2000 ms apart, so the second returns here
        // without updating lastShowTime.
        if (currentTime - SetAsHomeGuide.lastShowTime  < 3200L) {
            return;
        }

        SetAsHomeGuide.lastShowTime = currentTime;
        // The view event and delayed report below still run when permission or feature is off and
        // no guide is shown.
        if (OverlayPermissionChecker.isGranted(context) && SetAsDefaultManager.isFeatureEnabled()) {
            LauncherFloatWindowManager.getInstance().showNormalGuide(context, LauncherFloatWindowManager.FloatWindowKind.topWrap, true, true);
        }

        String wizardType = ResolverGuideView.getWizardTypeString();
        Analytics.logEvent("SetAsHome_Guide_User_Viewed", true, new String[]{"type", wizardType});

        Runnable runnable = () -> SetAsHomeGuide.reportSetAsHomeSucceeded(wizardType);
        // Cancelling the earlier task means only the latest show's report runs.
        if (SetAsHomeGuide.pendingDismissTask != null) {
            SetAsHomeGuide.handler.removeCallbacks(SetAsHomeGuide.pendingDismissTask);
        }

        SetAsHomeGuide.pendingDismissTask = runnable;
        SetAsHomeGuide.handler.postDelayed(runnable, 20000L);
    }
}
