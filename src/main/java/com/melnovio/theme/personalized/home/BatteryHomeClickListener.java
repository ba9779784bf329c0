/*
 * Handles the battery home button: logs the click with the current battery status, then opens the
 * result page when the state is healthy, or otherwise the clean screen carrying the scan results.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryCleanActivity;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.ArrayList;

public final class BatteryHomeClickListener implements View.OnClickListener {
    private final BatteryActivity activity;

    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("Battery_Homepage_BtnClicked", new String[]{"type", activity.getBatteryStatus()});
        if (activity.batteryState == BatteryActivity.BatteryState.STATE_HEALTHY) {
            ResultPageActivity.start(activity, true, 0, 0);
        } else {
            final Intent intent = new Intent(activity, BatteryCleanActivity.class);
            // The cast needs scannedApps to be an ArrayList at run time.
            intent.putStringArrayListExtra("scanned_list", (ArrayList) activity.scannedApps);
            intent.putExtra("save_time", activity.scanProgress);
            intent.putExtra("come_from_main_page", true);
            activity.startActivity(intent);
            // Zero for both resources turns off the transition animation for this switch.
            activity.overridePendingTransition(0, 0);
        }
    }

    public BatteryHomeClickListener(final BatteryActivity activity) {
        this.activity = activity;
    }
}
