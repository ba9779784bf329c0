package com.melnovio.theme.personalized.home;

/**
 * Stand-in for the ad service's fill and show statistics. No ad service runs, so nothing is
 * recorded.
 */
public final class AdStats {
    private AdStats() {
    }

    public static void logAdChance(String placement, boolean shown) {
    }

    public static void logFill(String placement, boolean filled) {
    }

    public static void logShow(String placement, boolean shown) {
    }

    public static void recordAd(String placement, boolean shown) {
    }

    public static void recordShown(String placement, boolean shown) {
    }

    public static void update(String placement, boolean enabled) {
    }
}
