/*
 * Handles a click on the app lock guide card: it opens GuideAppProtectedActivity with the guide
 * source extra set to "SideBar", closes the result page through the controller's activity, then
 * logs a card click and a recommend-page show event.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;

final class AppLockGuideClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    AppLockGuideClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        ResultCardController controller = this.controller;
        controller.activity.startActivity(new Intent(controller.activity,
                GuideAppProtectedActivity.class).putExtra(
                "INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE",
                "SideBar"));
        // The guide activity is started first, while the result page activity that launches it is
        // still open.
        controller.activity.closeResultPage();
        Analytics.logEvent(
                "ResultPage_Cards_Click",
                new String[]{"Type", "Guide_Applock_2"});
        Analytics.logEvent("AppLock_RecommendPage_Show", new String[]{"type",
                "ResultPage"});
    }
}
