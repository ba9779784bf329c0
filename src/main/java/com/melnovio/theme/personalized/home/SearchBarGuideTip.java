/*
 * Guide tip that plays the guide hint animation on the desktop launcher overlay and reports itself
 * finished to the guide manager five seconds later. When the gesture guide trigger flag is unset
 * and the search gesture is available, it also syncs the search gesture counts. Otherwise it
 * records the show in preferences, and after the delay it calls showMoment if the trigger was
 * clicked. Dismissing closes the overlay of the current request's launcher.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;

public final class SearchBarGuideTip extends BaseTipHandler {

    @Override
    public GuideType getGuideType() {
        return GuideType.SEARCH_BAR_GUIDE;
    }

    @Override
    public ShowDecision getDisplayMode(TipRequest request) {
        // Needs an DesktopLauncher host, the trigger flag unset and the search gesture available.
        if (accepts(request) && canShowGuide()) {
            return ShowDecision.FOCUS_SHOW;
        }
        return ShowDecision.NOT_SHOW;
    }

    @Override
    public void show(TipRequest request) {
        if (accepts(request)) {
            final DesktopLauncher launcher = (DesktopLauncher) request.context;
            if (canShowGuide()) {
                launcher.overlayController.animate(AppFeature.AppFeatureType.GUIDE_HINT);
                SearchPrefs.syncSearchGestureCounts();
                // Posting to the main looper runs onTipFinished on the UI thread five seconds
                // after the animation starts, whatever thread called show.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        GuideManager.getInstance().onTipFinished();
                    }
                }, 5000);
            } else {
                launcher.overlayController.animate(AppFeature.AppFeatureType.GUIDE_HINT);
                final int count = request.count;
                final PrefsManager store = PrefsManager.getInstance(AppContext.context);
                // The encoding matches the hide apps tip: each show adds one to the ten-thousands
                // part and stores the count below it, so stored 20005 with count 2 becomes 30002.
                final int nextCount = (store.getInt("PREF_KEY_SEARCH_BAR_GUIDE_SHOW_COUNT", 0) / 10000 + 1) * 10000 + count;
                store.putInt("PREF_KEY_SEARCH_BAR_GUIDE_SHOW_COUNT", nextCount);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The moment opens only when the launcher is alive and its trigger was
                        // clicked; the tip finishes either way.
                        if (!launcher.isDestroyed() && launcher.getGestureGuideTrigger().clicked) {
                            Analytics.logEvent("Desktop_Tips_Gesture_Entered", new String[]{"Type", "GameCenter"});
                            launcher.showMoment();
                        }
                        GuideManager.getInstance().onTipFinished();
                    }
                }, 5000);
            }
        } else {
            // A request without a DesktopLauncher host does nothing but still reports the tip
            // finished.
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
        return super.accepts(request) && request.context != null && request.context instanceof DesktopLauncher;
    }

    private static boolean canShowGuide() {
        // True only when the DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY preference is false or
        // unset and SearchPrefs reports the gesture available.
        return !PrefsManager.getInstance(AppContext.context).getBoolean("DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", false) && SearchPrefs.isSearchGestureAvailable();
    }

}
