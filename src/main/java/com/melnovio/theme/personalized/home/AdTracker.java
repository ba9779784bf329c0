package com.melnovio.theme.personalized.home;

/**
 * Game and ad counters of the game topic. No ad service runs; the counters record nothing.
 */
public final class AdTracker {
    /** Id of the basketball game, the one the game topic's events are about. */
    private static final String BASKETBALL_ID = "1";
    private static AdTracker instance;

    private AdTracker() {
    }

    public static synchronized AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public static String getPackageId() {
        return BASKETBALL_ID;
    }

    public static boolean isFloatGuideEnabled() {
        return AutopilotVariations.getBooleanVariation("topic-1536724241717-669", "floatguide_enable", false);
    }

    public static boolean isInAppDrawerGuide() {
        return AutopilotVariations.getBooleanVariation("topic-1536724241717-669", "floatguide_in_appdrawer", false);
    }

    public static void reportGameOpen() {
    }

    public static void reportAdChance() {
    }

    public static void reportAdShow() {
    }
}
