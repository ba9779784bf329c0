package com.melnovio.theme.personalized.home;

import android.database.Cursor;

/**
 * The app-usage provider's mobile query: for the packages in the selection ('a','b',...), the
 * bytes recorded since the monitor's start date of this month.
 */
public final class AppMobileUsageQuery {

    private AppMobileUsageQuery() {
    }

    public static Cursor query(String selection) {
        return MobileUsageQuery.getInstance().queryByApp(AppUsageQuery.parsePackages(selection),
                MobileUsageMonitor.Holder.getInstance().periodStart());
    }
}
