/*
 * Handles the open click on the five-stars overlay. It calls MarketLauncher.launch and shows the
 * permission guide only when overlay permission is granted. It then logs two events, closes the
 * overlay one second later and records the open.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.welcome.FiveStarsOverlay;

public final class FiveStarsOpenListener implements View.OnClickListener {
    private final FiveStarsOverlay overlay;

    @Override
    public final void onClick(View view) {
        FiveStarsOverlay fiveStarsOverlay = this.overlay;
        MarketLauncher.launch();
        if (OverlayPermissionChecker.isGranted()) {
            LauncherFloatWindowManager.getInstance().showPermissionGuide(AppContext.getAppContext(), LauncherFloatWindowManager.PermissionGuideType.FIVE_STAR_RATE, false);
        }
        Analytics.logEvent("Opening_FiveStars_Clicked");
        // The event name ends with the configured start-button appear time in whole seconds, by
        // integer division: 2500 gives the suffix 2.
        Analytics.logEvent("Opening_FiveStars_Clicked_MP4StartButtonTest_" + (ConfigReader.getLong(0, new String[]{"Application", "Welcome", "StartBtnAppearTime"}) / 1000L));
        fiveStarsOverlay.postDelayed(new FiveStarsDelayedDismissTask(fiveStarsOverlay), 1000L);
        ActionRecorder.recordRateOpened();
    }

    public FiveStarsOpenListener(FiveStarsOverlay fiveStarsOverlay) {
        this.overlay = fiveStarsOverlay;
    }
}
