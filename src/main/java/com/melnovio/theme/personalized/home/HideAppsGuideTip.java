/*
 * Guide tip that points users to the hidden apps feature on the desktop launcher. It shows only
 * while its stored show count is zero and hidden apps has never been opened. Showing it animates
 * the launcher overlay and records the show in preferences. After five seconds it opens hidden
 * apps if the gesture guide trigger was clicked, then tells the guide manager the tip is finished.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;

public final class HideAppsGuideTip extends BaseTipHandler {

    @Override
    public GuideType getGuideType() {
        return GuideType.HIDE_APP_GUIDE;
    }

    @Override
    public ShowDecision getDisplayMode(TipRequest request) {
        if (!accepts(request) || !shouldShowGuide()) {
            return ShowDecision.NOT_SHOW;
        }
        // Requests that are repeatable, or that arrive while a tip is showing, wait behind the
        // current tip, and all others show right away.
        return request.isRepeatable() || request.isShowing() ? ShowDecision.SHOW_AFTER_CURRENT : ShowDecision.SHOW;
    }

    @Override
    public void show(TipRequest request) {
        if (accepts(request)) {
            ((DesktopLauncher) request.context).overlayController.animate(AppFeature.AppFeatureType.WORKSPACE_CENTER);
            final int count = request.count;
            final PrefsManager store = PrefsManager.getInstance(AppContext.context);
            // Each show adds one to the ten-thousands part of the stored value and puts the
            // request count below it. Stored 0 with count 3 gives 10003, then count 5 gives 20005,
            // and any nonzero value makes shouldShowGuide false.
            final int nextCount = (store.getInt("PREF_KEY_HIDE_APP_GUIDE_SHOW_COUNT", 0) / 10000 + 1) * 10000 + count;
            store.putInt("PREF_KEY_HIDE_APP_GUIDE_SHOW_COUNT", nextCount);
            final TipRequest snapshot = request.copy();
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DesktopLauncher launcher = (DesktopLauncher) snapshot.context;
                    if (launcher.getGestureGuideTrigger().clicked) {
                        Analytics.logEvent("Desktop_Tips_Gesture_Entered", new String[]{"Type", "HideApps"});
                        launcher.openHideApps();
                    }
                    GuideManager.getInstance().onTipFinished();
                }
            }, 5000);
        } else {
            GuideManager.getInstance().onTipFinished();
        }
    }

    @Override
    public void dismiss() {
        final TipRequest request = GuideManager.getInstance().getCurrentRequest();
        if (request.context != null && request.context instanceof DesktopLauncher) {
            ((DesktopLauncher) request.context).overlayController.dismiss(true);
        }
    }

    @Override
    public boolean accepts(TipRequest request) {
        return request.context instanceof DesktopLauncher && request.type == GuideType.HIDE_APP_GUIDE;
    }

    public static boolean shouldShowGuide() {
        final PrefsManager store = PrefsManager.getInstance(AppContext.context);
        final int showCount = store.getInt("PREF_KEY_HIDE_APP_GUIDE_SHOW_COUNT", 0);
        return !store.getBoolean("hide_apps_opened", false) && showCount == 0;
    }

}
