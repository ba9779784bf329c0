/*
 * Handles a click that leads from the phone-master tip into junk cleaning: closes the dialog
 * without an ad, logs the click and its source, and starts the junk clean from the clicked view.
 * The second hidePhoneMaster call finds the dialog already cleared and returns false.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class JunkCleanClickListener implements View.OnClickListener {
    private final DesktopTipsController controller;

    @Override
    public final void onClick(View view) {
        controller.hidePhoneMaster(false);
        Analytics.logEvent("PhoneMaster_Clean_Click",
                new String[]{"Type", "Junk"});
        Analytics.logEvent("JunkCleaner_OpenFrom",
                new String[]{"Type", "DesktopTips"});
        controller.activity.startJunkClean(view, "desktop_tip");
        controller.hidePhoneMaster(false);
    }

    public JunkCleanClickListener(DesktopTipsController controller) {
        this.controller = controller;
    }
}
