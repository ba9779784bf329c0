package com.melnovio.theme.personalized.home;

/**
 * Which follow-up card the boost toast may offer: each card at most once a day and three times in
 * all (its shown time is what the toast stores), and the count of toasts shown so far.
 */
public final class BoostManager {

    static final long TIP_INTERVAL = 24L * 60L * 60L * 1000L;
    static final int TIP_CAP = 3;

    public enum BoostTipType {
        BATTERY("PREF_KEY_BOOST_BATTERY_PROTECTION_CHARGING_SHOWN_TIME"),
        UNREAD_MESSAGE("PREF_KEY_BOOST_TIP_UNREAD_MESSAGE_TIP_SHOWN_TIME"),
        APP_LOCK("PREF_KEY_BOOST_TIP_APPLOCK_TIP_SHOWN_TIME"),
        NOTIFICATION_CLEANER("PREF_KEY_BOOST_TIP_NOTIFICATION_CLEANER_TIP_SHOWN_TIME"),
        WHATSAPP("PREF_KEY_BOOST_TIP_WHATSAPP_TIP_SHOWN_TIME");

        final String shownTimeKey;

        BoostTipType(String shownTimeKey) {
            this.shownTimeKey = shownTimeKey;
        }
    }

    private BoostManager() {
    }

    private static PrefsManager prefs() {
        return PrefsManager.getInstance(AppContext.PREFS_NAME);
    }

    static boolean shouldShow(BoostTipType type) {
        return System.currentTimeMillis() - prefs().getLong(type.shownTimeKey, 0L) > TIP_INTERVAL
                && prefs().getInt("PREF_KEY_BOOST_TIP_COUNT_" + type.name(), 0) < TIP_CAP;
    }

    static void markShown(BoostTipType type) {
        prefs().increment("PREF_KEY_BOOST_TIP_COUNT_" + type.name());
    }

    public static boolean shouldShowBatteryTip() {
        return shouldShow(BoostTipType.BATTERY);
    }

    public static boolean shouldShowUnreadMessageTip() {
        return shouldShow(BoostTipType.UNREAD_MESSAGE);
    }

    public static boolean shouldShowAppLockTip() {
        return shouldShow(BoostTipType.APP_LOCK);
    }

    public static boolean shouldShowNotificationCleanerTip() {
        return shouldShow(BoostTipType.NOTIFICATION_CLEANER);
    }

    public static boolean shouldShowWhatsAppTip() {
        return shouldShow(BoostTipType.WHATSAPP);
    }

    public static void markBatteryTipShown() {
        markShown(BoostTipType.BATTERY);
    }

    public static void markUnreadMessageTipShown() {
        markShown(BoostTipType.UNREAD_MESSAGE);
    }

    public static void markAppLockTipShown() {
        markShown(BoostTipType.APP_LOCK);
    }

    public static void markNotificationCleanerTipShown() {
        markShown(BoostTipType.NOTIFICATION_CLEANER);
    }

    public static void markWhatsAppTipShown() {
        markShown(BoostTipType.WHATSAPP);
    }

    public static void recordShown(BoostTipType type) {
        Analytics.logEvent("BoostTip_Card_Shown", new String[]{"type", type.name()});
    }

    public static void recordClicked(BoostTipType type) {
        Analytics.logEvent("BoostTip_Card_Clicked", new String[]{"type", type.name()});
    }

    /**
     * The boost toasts shown before this one.
     */
    public static int getTipCount() {
        return prefs().getInt("PREF_KEY_BOOST_TOAST_SHOWN_COUNT", 0);
    }

    public static void onToastShown() {
        prefs().increment("PREF_KEY_BOOST_TOAST_SHOWN_COUNT");
    }
}
