/*
 * Opens the battery settings screen from the battery screen and records in preferences that the
 * battery menu tip has been shown.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatterySettingsActivity;

public final class BatterySettingsClickListener implements View.OnClickListener {
    private final BatteryActivity activity;

    @Override
    public final void onClick(final View view) {
        ActivityLauncher.launch(activity, new Intent(activity, BatterySettingsActivity.class));
        // Written on every click, after the launch; repeated clicks store the same true value.
        PrefsManager.getInstance().putBoolean("pref_key_charging_screen_battery_menu_tip_shown", true);
    }

    public BatterySettingsClickListener(final BatteryActivity activity) {
        this.activity = activity;
    }
}
