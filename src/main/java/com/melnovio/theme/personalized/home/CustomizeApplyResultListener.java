/*
 * Listener for theme applies started from CustomizeActivity. Unlike ApplyResultListener, it
 * neither finishes the activity nor handles a launch-time apply.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

public final class CustomizeApplyResultListener implements ThemeApplier.ThemeApplyListener {
    private final CustomizeActivity activity;

    public CustomizeApplyResultListener(CustomizeActivity customizeActivity) {
        this.activity = customizeActivity;
    }

    @Override
    public final void onApplied(String string, Intent intent) {
        CustomizeActivity customizeActivity = this.activity;
        // Only themes without an online description raise the apply_theme_or_wallpaper flag;
        // others are left alone here.
        if (!OnlineDescriptionChecker.hasOnlineDescription(string)) {
            FeatureFlags6.setFlag(customizeActivity, "apply_theme_or_wallpaper", 1);
        }
    }
}
