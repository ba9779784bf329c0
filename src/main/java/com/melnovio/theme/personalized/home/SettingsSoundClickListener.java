package com.melnovio.theme.personalized.home;

import android.provider.Settings;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;

/** The quick-settings panel's sound button: the system's sound settings. */
public final class SettingsSoundClickListener implements View.OnClickListener {
    private final SettingsFeatureView view;

    public SettingsSoundClickListener(SettingsFeatureView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Sound_Clicked");
        ActivityLauncher.launchAction(view.getContext(), Settings.ACTION_SOUND_SETTINGS, false);
    }
}
