/*
 * Click handler for the battery entry of the phone-master tip. It hides the tip, logs the click
 * and where the battery screen was opened from, starts the battery clean screen with the clicked
 * view, and hides the tip again.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class BatteryClickListener implements View.OnClickListener {
    private final DesktopTipsController presenter;

    @Override
    public final void onClick(View v) {
        DesktopTipsController controller = presenter;
        controller.hidePhoneMaster(false);
        // Shares its event name with the other phone-master entries and is told apart by the Type
        // value Battery.
        Analytics.logEvent("PhoneMaster_Clean_Click", new String[]{"Type", "Battery"});
        Analytics.logEvent("Battery_OpenFrom", new String[]{"Type", "DesktopTips"});
        controller.activity.startBatteryAutoCleanActivity(v);
        controller.hidePhoneMaster(false);
    }

    public BatteryClickListener(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
