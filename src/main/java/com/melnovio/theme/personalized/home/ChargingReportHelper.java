package com.melnovio.theme.personalized.home;

/**
 * Applies the opt-in of the charging report guide.
 */
public final class ChargingReportHelper {

    public static void update(final ChargingReportManager.Config config) {
        if (config != null) {
            config.setEnabled(true);
        }
    }
}
