/*
 * Opens the launcher's own settings screen when a quick-settings control is tapped, using the
 * feature view's launcher as the starting context, and then records an analytics event.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity;

public final class LauncherSettingsClickListener implements View.OnClickListener {
    private final SettingsFeatureView featureView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFeatureView settingsFeatureView = this.featureView;
        Intent intent = new Intent(settingsFeatureView.launcher, LauncherSettingsActivity.class);
        // Tags the launch with source value 1 under the launcher_settings_source key, so the
        // settings screen can tell it was opened from quick settings.
        intent.putExtra("launcher_settings_source", 1);
        settingsFeatureView.launcher.startActivity(intent);
        // Logged only after startActivity returns, so an exception during the launch skips the
        // event.
        Analytics.logEvent("QuickSettings_LauncherSettings_Clicked");
    }

    public LauncherSettingsClickListener(SettingsFeatureView featureView) {
        this.featureView = featureView;
    }
}
