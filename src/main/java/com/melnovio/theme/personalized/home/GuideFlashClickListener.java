package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;

public final class GuideFlashClickListener implements View.OnClickListener {
    private final ChargingScreenGuideView guideView;

    /**
     * The guide's button turns the charging screen on, then the guide slides away.
     */
    public final void onClick(View view) {
        BatteryProtection.setEnabled(true);
        this.guideView.slideOut();
    }

    public GuideFlashClickListener(ChargingScreenGuideView guideView) {
        this.guideView = guideView;
    }
}
