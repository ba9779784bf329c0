/*
 * Menu handler that logs a Settings operation and opens IntruderSelfieSettingActivity from the
 * intruder selfie page.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.MenuItem;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieSettingActivity;

/**
 * Intruder settings menu OnMenuItemClickListener.
 * 进入闯入者设置页面，并且会打一个log信息
 */
public final class IntruderSettingsMenuListener implements MenuItem.OnMenuItemClickListener {

    private final IntruderSelfieActivity activity;

    public IntruderSettingsMenuListener(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // 点击之后，会进入闯入者照片的设置页面
        IntruderSelfieActivity activity = this.activity;
        Analytics.logEvent("AppLock_IntruderMugShot_Parameter_Operation",
                new String[]{"type", "Settings"});
        activity.startActivity(new Intent(activity,
                IntruderSelfieSettingActivity.class));
        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs after the settings page starts.
        return false;
    }
}
