/*
 * Decides whether to show a one-time app drawer gesture guide in the launcher, plays its overlay
 * hint and opens all apps five seconds later. GuideManager asks getDisplayMode before show or
 * dismiss; show writes a counter in PrefsManager that shouldShowGuide needs to be zero.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

public final class AppDrawerGuideTip extends BaseTipHandler {
    @Override
    public final GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.APP_DRAWER_GUIDE;
    }

    @Override
    public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        // Queues behind a tip already on screen or a busy manager rather than overlapping it.
        return this.accepts(request) && shouldShowGuide()
                ? request.isShowing() || request.manager.isBusy
                ? GuideManager.ShowDecision.SHOW_AFTER_CURRENT
                : GuideManager.ShowDecision.SHOW
                : GuideManager.ShowDecision.NOT_SHOW;
    }

    @Override
    public final void show(GuideManager.TipRequest request) {
        if (this.accepts(request)) {
            ((DesktopLauncher) request.context).overlayController.animate(AppFeature.AppFeatureType.GESTURE_HINT);
            final int i = request.count;
            final PrefsManager preferences = PrefsManager.getInstance(AppContext.context);
            int total = preferences.getInt("PREF_KEY_APP_DRAWER_GUIDE_SHOW_COUNT", 0);
            // Rounds the stored value up to the next multiple of 10000 and adds the request count,
            // so it is never zero again: 0 stored and a count of 3 give 10003.
            preferences.putInt("PREF_KEY_APP_DRAWER_GUIDE_SHOW_COUNT", i + (total / 10000 + 1) * 10000);
            final GuideManager.TipRequest tipRequest = request.copy();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public final void run() {
                    DesktopLauncher activeSession = (DesktopLauncher) tipRequest.context;
                    // The launcher may have closed during the five-second delay.
                    if (!activeSession.isDestroyed() && DesktopLauncher.isFeatureEnabled()) {
                        activeSession.showAllApps(true, false, null);
                    }

                    GuideManager.getInstance().onTipFinished();
                }
            }, 5000L);
        } else {
            // Finishes at once for a foreign request so the queue does not stall.
            GuideManager.getInstance().onTipFinished();
        }
    }

    @Override
    public final void dismiss() {
        GuideManager.TipRequest tipRequest = GuideManager.getInstance().getCurrentRequest();
        if (tipRequest.context != null && tipRequest.context instanceof DesktopLauncher) {
            ((DesktopLauncher) tipRequest.context).overlayController.dismiss(true);
        }
    }

    @Override
    public final boolean accepts(GuideManager.TipRequest request) {
        return request.context instanceof DesktopLauncher && request.type == GuideManager.GuideType.APP_DRAWER_GUIDE;
    }

    public static boolean shouldShowGuide() {
        PrefsManager preferences = PrefsManager.getInstance(AppContext.context);
        int showCount = preferences.getInt("PREF_KEY_APP_DRAWER_GUIDE_SHOW_COUNT", 0);
        // All three must hold: the new gesture version, no recorded show, and the user never
        // having opened the drawer by gesture.
        return
                GuideHelper.isNewGestureVersion()
                        && showCount == 0
                        && !preferences.getBoolean("PREF_KEY_APP_DRAWER_OPENED_WITH_GESTURE", false);
    }
}
