package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

final class FiveStarRateClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    FiveStarRateClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Each tap sends two events: a dedicated five-star click and the shared button event typed
        // "Five Star".
        Analytics.logEvent("Card_FiveStar_FiveStar_Clicked");
        Analytics.logEvent("Card_FiveStar_Button_Clicked", new String[]{"type", "Five Star"});
        MarketLauncher.launch();
        // The overlay guide appears only when the app may draw over apps. Unlike Bad and OK, this
        // click never hides the card.
        if (OverlayPermissionChecker.isGranted()) {
            LauncherFloatWindowManager.getInstance()
                    .showPermissionGuide(AppContext.getAppContext(),
                            LauncherFloatWindowManager.PermissionGuideType.FIVE_STAR_RATE, false);
        }
    }
}
