/*
 * Handles a tap on the app-lock boost tip. It records the click with BoostManager, logs the click
 * and the recommend-page show, and saves the time. Then it opens GuideAppProtectedActivity with
 * SideBar as the source and animates the tip out.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;

final class BoostTipAppLockClickListener implements View.OnClickListener {
    private final BoostTipView boostTipView;

    public final void onClick(View v) {
        BoostManager.recordClicked(BoostManager.BoostTipType.APP_LOCK);
        Analytics.logEvent("Alert_Boost_Clicked", new String[]{"type", "AppLock"});
        Analytics.logEvent("AppLock_RecommendPage_Show", new String[]{"type", "OneTapBoost"});
        // Stores the click time in milliseconds, from System.currentTimeMillis(), under the
        // app-lock tip shown-time key in the view's prefs.
        this.boostTipView.prefs.putLong("PREF_KEY_BOOST_TIP_APPLOCK_TIP_SHOWN_TIME", System.currentTimeMillis());
        Intent intent = new Intent(this.boostTipView.getContext(), GuideAppProtectedActivity.class).putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar");
        // The new-task flag is needed because the view's context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.boostTipView.getContext().startActivity(intent);
        this.boostTipView.animateOut(false);
    }

    BoostTipAppLockClickListener(BoostTipView boostTipView) {
        this.boostTipView = boostTipView;
    }
}
