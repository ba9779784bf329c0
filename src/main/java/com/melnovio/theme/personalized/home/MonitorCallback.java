/*
 * Ends a monitor run. Both outcomes clear the monitor's query field, which lets the next scheduled
 * tick create a new UsageQuery; success also clears MobileUsageQuery's stored data and asks for
 * garbage collection.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

final class MonitorCallback implements UsageQuery.Listener {
    final AppUsageMonitor monitor;

    MonitorCallback(AppUsageMonitor appUsageMonitor) {
        this.monitor = appUsageMonitor;
    }

    @Override
    public final void onSucceeded(List<HSAppUsageInfo> list, long total) {
        try {
            MobileUsageQuery.getInstance().clearData();
        } catch (Exception e) {
        }
        this.monitor.query = null;
        AndroidUtils2.runGc();
    }

    @Override
    public final void onError(int code, String msg) {
        this.monitor.query = null;
    }
}
