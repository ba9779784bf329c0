package com.melnovio.theme.personalized.home;

/**
 * Names of the app's ad placements. The ad service itself is a stand-in that never has an ad, so
 * these names only key the no-op loads, counts and recorders.
 */
public final class AdPlacement {
    public static final String APP_DRAWER = "AppDrawer";
    public static final String APP_LOCK = "AppLock";
    public static final String APP_LOCK_UNLOCK = "AppLockUnlock";
    public static final String GREETING = "Greeting";
    public static final String LOCAL_SEARCH = "LocalSearch";
    public static final String LUCKY_GAME = "Lucky";
    public static final String NOTIFICATION = "Notification";
    public static final String NOTIFICATION_CLEANER = "NotificationCleaner";
    public static final String PRELOAD_PLACEMENT = "ResultPage";
    public static final String PRIMARY_PLACEMENT = "Primary";
    public static final String THEME_LIST = "ThemeList";
    public static final String UNLOCK_GUIDE = "UnlockGuide";
    public static final String WEEL = "Weel";
    /** Index 0 is the charging screen, index 1 the locker. */
    public static final String[] CHARGING_PLACEMENTS = {"Charging", "Locker"};

    public static String[] chargingPlacements = CHARGING_PLACEMENTS;
    public static String cashCenterPlacement = "CashCenter";
    public static String customizePlacement = "Customize";

    private AdPlacement() {
    }

    /**
     * Sets the placements that are chosen at process start.
     */
    public static void init() {
        chargingPlacements = CHARGING_PLACEMENTS;
        cashCenterPlacement = "CashCenter";
        customizePlacement = "Customize";
    }
}
