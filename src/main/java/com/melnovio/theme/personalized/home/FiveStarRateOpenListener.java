/*
 * Handles a click on the rate view's open button. It calls MarketLauncher.launch and, when overlay
 * permission is granted, shows the float-window permission guide. It then schedules the view to
 * close itself one second later and records that rating was opened.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.welcome.FiveStarRateView;

public final class FiveStarRateOpenListener implements View.OnClickListener {
    private final FiveStarRateView rateView;

    @Override
    public final void onClick(View view) {
        FiveStarRateView fiveStarRateView = this.rateView;
        MarketLauncher.launch();
        // The permission guide and its click event fire only when the app may draw
        // over other apps.
        if (OverlayPermissionChecker.isGranted()) {
            LauncherFloatWindowManager.getInstance().showPermissionGuide(AppContext.getAppContext(), LauncherFloatWindowManager.PermissionGuideType.FIVE_STAR_RATE, false);
            Analytics.logEvent("Opening_FiveStars_Clicked");
        }
        // Posting through the view runs the close on its UI thread after 1000 ms;
        // finishRating(false) marks it as the timed close, not the dismiss button's true.
        fiveStarRateView.postDelayed(new FiveStarRateDismissTask(fiveStarRateView), 1000L);
        ActionRecorder.recordRateOpened();
    }

    public FiveStarRateOpenListener(FiveStarRateView fiveStarRateView) {
        this.rateView = fiveStarRateView;
    }
}
