/*
 * Stateless click handler for the extra icon after the first five apps; it only logs an analytics
 * event, so one shared INSTANCE serves every click.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class BatteryMoreClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE;

    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("Battery_HomePage_more_Clicked");
    }

    static {
        INSTANCE = new BatteryMoreClickListener();
    }

    private BatteryMoreClickListener() {
    }
}
