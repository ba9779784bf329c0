package com.melnovio.theme.personalized.home;

import android.provider.Settings;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;

/** The quick-settings panel's display button: the system's display settings. */
public final class SettingsDisplayClickListener implements View.OnClickListener {
    private final SettingsFeatureView view;

    public SettingsDisplayClickListener(SettingsFeatureView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Display_Clicked");
        ActivityLauncher.launchAction(view.getContext(), Settings.ACTION_DISPLAY_SETTINGS, false);
    }
}
