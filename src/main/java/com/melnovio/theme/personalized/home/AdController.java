package com.melnovio.theme.personalized.home;

/**
 * Stand-in for the ad service's placement recorders. No ad service runs, so nothing is recorded.
 */
public final class AdController {
    private AdController() {
    }

    public static void markAdShown(String placement, boolean shown) {
    }

    public static void record(String placement, boolean shown) {
    }

    public static void recordResult(String placement, boolean result) {
    }

    public static void recordShown(String placement, boolean shown) {
    }

    public static void reportShowChance(String placement, boolean shown) {
    }

    public static void reportShown(String placement, boolean shown) {
    }

    public static void setAdAvailable(String placement, boolean available) {
    }

    public static void setAdShown(String placement, boolean shown) {
    }

    public static void setPlacementState(String placement, boolean enabled) {
    }
}
