package com.melnovio.theme.personalized.home;

import com.tormerio.chargingreport.ChargingReport;

/**
 * Records the charges: a report opens at plug-in, follows the level while plugged and closes at
 * unplug. It also logs the report's events through the app's listener.
 */
public final class ReportTracker {

    public static final class Holder {
        private static final ReportTracker report = new ReportTracker();

        public static ReportTracker getReport() {
            return report;
        }
    }

    private ChargingReport current;

    private ReportTracker() {
    }

    /**
     * The charge being recorded, or the last finished one until reset.
     */
    public synchronized ChargingReport getReportInfo() {
        return current;
    }

    public synchronized void onPlug(final int level, final long now) {
        current = new ChargingReport(now, level);
    }

    public synchronized void onLevel(final int level, final long now) {
        if (current != null && current.unplugTime == 0L) {
            current.updateLevel(level, now);
        }
    }

    /**
     * Closes the open report; null when no plug-in was seen.
     */
    public synchronized ChargingReport onUnplug(final int level, final long now) {
        if (current == null || current.unplugTime != 0L) {
            return null;
        }
        current.updateLevel(level, now);
        current.unplugTime = now;
        return current;
    }

    public synchronized void clear() {
        current = null;
    }

    public void log(final String event, final boolean includeCommonProperties, final String... properties) {
        ChargingReportManager.getInstance().logEvent(event, includeCommonProperties, properties);
    }
}
