/*
 * Sends the user to the system Settings app from a quick-settings control, launching through
 * ActivityLauncher with the feature view's launcher as context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;

public final class MoreSettingsClickListener implements View.OnClickListener {
    private final SettingsFeatureView featureView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFeatureView settingsFeatureView = this.featureView;
        // Logged before the launch, so the event is recorded even if ActivityLauncher.start
        // throws.
        Analytics.logEvent("QuickSettings_MoreSettings");
        // android.settings.SETTINGS is the platform action for the main system Settings screen.
        ActivityLauncher.start(settingsFeatureView.launcher, new Intent("android.settings.SETTINGS"));
    }

    public MoreSettingsClickListener(SettingsFeatureView featureView) {
        this.featureView = featureView;
    }
}
