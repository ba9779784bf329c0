/*
 * Sends each tap on the charging screen guide to the guide view's onGuideClick().
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;

public final class ChargingGuideClickListener implements View.OnClickListener {
    private final ChargingScreenGuideView guideView;

    public final void onClick(View view) {
        this.guideView.onGuideClick();
    }

    public ChargingGuideClickListener(ChargingScreenGuideView guideView) {
        this.guideView = guideView;
    }
}
