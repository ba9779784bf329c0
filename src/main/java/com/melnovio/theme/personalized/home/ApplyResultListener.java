/*
 * Handles the result of a theme apply started from CustomizeBaseActivity. It records one of three
 * outcomes, chosen by the launch intent and the theme's online description, and then closes the
 * activity.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class ApplyResultListener implements ThemeApplier.ThemeApplyListener {
    private final CustomizeBaseActivity activity;
    private final String themeName;

    @Override
    public final void onApplied(String string, Intent intent) {
        CustomizeBaseActivity customizeBaseActivity = this.activity;
        // The launch extra is checked first. A theme applied on launch gets the toast and is
        // marked loaded even if it also has an online description.
        if (intent != null && intent.hasExtra("load.theme.on.launch")) {
            ToastUtils.show(R.string.a_7, 0);
            FeatureFlags6.markLoaded(string);
        } else if (OnlineDescriptionChecker.hasOnlineDescription(string)) {
            PrefsManager.getInstance().putString("customize_3d_theme_applied_result", string);
        } else {
            FeatureFlags6.setFlag(customizeBaseActivity, "apply_theme_or_wallpaper", 1);
        }
        // The host activity finishes in all three branches.
        customizeBaseActivity.finish();
    }

    ApplyResultListener(CustomizeBaseActivity customizeBaseActivity, String string) {
        this.activity = customizeBaseActivity;
        this.themeName = string;
    }
}
