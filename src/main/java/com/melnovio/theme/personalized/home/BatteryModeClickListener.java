/*
 * Click handler on the battery screen that opens BatteryModeActivity through ActivityLauncher,
 * using the battery activity both as the intent's context and as the starter.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryModeActivity;

public final class BatteryModeClickListener implements View.OnClickListener {
    private final BatteryActivity activity;

    @Override
    public final void onClick(final View view) {
        ActivityLauncher.launch(activity, new Intent(activity, BatteryModeActivity.class));
    }

    public BatteryModeClickListener(final BatteryActivity activity) {
        this.activity = activity;
    }
}
