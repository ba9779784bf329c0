package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Both hide calls pass false, unlike the dismiss and back-key paths, which pass true. The tip is
 * hidden before and after the CPU cooler launches.
 */
public final class CpuCoolerClickListener implements View.OnClickListener {
    private final DesktopTipsController presenter;

    @Override
    public final void onClick(View v) {
        DesktopTipsController controller = presenter;
        controller.hidePhoneMaster(false);
        Analytics.logEvent("PhoneMaster_Clean_Click", new String[]{"Type", "CPU"});
        Analytics.logEvent("CPUCooler_OpenFrom", new String[]{"Type", "DesktopTips"});
        controller.activity.startCpuCoolerActivity(v);
        controller.hidePhoneMaster(false);
    }

    public CpuCoolerClickListener(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
