/*
 * Click handler for the boost entry of the phone-master tip. It logs the click and its source
 * before hiding the tip, then starts the boost screen with the clicked view and hides the tip
 * again.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class BoostClickListener implements View.OnClickListener {
    private final DesktopTipsController presenter;

    @Override
    public final void onClick(View v) {
        DesktopTipsController controller = presenter;
        // Same event name as the battery and CPU entries, told apart by the Type value Boost.
        Analytics.logEvent("PhoneMaster_Clean_Click", new String[]{"Type", "Boost"});
        Analytics.logEvent("Boost_OpenFrom", new String[]{"Type", "DesktopTips"});
        controller.hidePhoneMaster(false);
        controller.activity.startBoostPlusActivity(v);
        controller.hidePhoneMaster(false);
    }

    public BoostClickListener(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
