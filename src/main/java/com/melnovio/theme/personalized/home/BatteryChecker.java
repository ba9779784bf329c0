package com.melnovio.theme.personalized.home;

import android.app.Activity;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The battery saver's state: when the battery was last cleaned (a clean holds for five minutes,
 * in which the battery counts as optimized), its level band, and a battery boost left pending on
 * the desktop icon when the level falls into the low band while discharging.
 */
public final class BatteryChecker {

    public static final int LEVEL_HIGH = 0;
    public static final int LEVEL_MIDDLE = 1;
    public static final int LEVEL_LOW = 2;

    static final long FROZEN_SECONDS = 300L;

    private BatteryChecker() {
    }

    private static PrefsManager prefs() {
        return PrefsManager.getInstance(AppContext.context);
    }

    /** Reads the battery state once, so the level and charge state are current. */
    public static void init() {
        ThemeCache.getInstance();
    }

    /** The last clean, in seconds since the epoch. */
    public static void setLastCleanTime(long seconds) {
        prefs().putLong("PREF_KEY_BATTERY_LAST_CLEAN_TIME", seconds);
    }

    /** True within five minutes of the last clean. */
    public static boolean isBatteryFrozen() {
        long last = prefs().getLong("PREF_KEY_BATTERY_LAST_CLEAN_TIME", 0L);
        return last != 0 && System.currentTimeMillis() / 1000 - last <= FROZEN_SECONDS;
    }

    public static boolean isOptimized() {
        return isBatteryFrozen();
    }

    /** The desktop icon turns to the battery boost at most once a day. */
    public static boolean isIconChangeAllowed() {
        return prefs().getInt("PREF_KEY_BATTERY_ICON_CHANGED_DAY", 0) != today();
    }

    public static void recordIconChanged() {
        prefs().putInt("PREF_KEY_BATTERY_ICON_CHANGED_DAY", today());
    }

    /** The day as year * 10000 + zero-based month * 100 + day of month. */
    private static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isCharging() {
        ThemeCache.ChargeState state = ThemeCache.getInstance().getChargeState();
        return state == ThemeCache.ChargeState.STATE_CHARGING_SPEED
                || state == ThemeCache.ChargeState.STATE_CHARGING_CONTINUOUS
                || state == ThemeCache.ChargeState.STATE_CHARGING_TRICKLE
                || state == ThemeCache.ChargeState.STATE_CHARGING_FULL;
    }

    /** Low below 20 %, middle below 50 %, else high. */
    public static int getLevelType(int level) {
        if (level < 20) {
            return LEVEL_LOW;
        }
        return level < 50 ? LEVEL_MIDDLE : LEVEL_HIGH;
    }

    public static boolean levelChanged(int oldLevel, int newLevel) {
        return getLevelType(oldLevel) != getLevelType(newLevel);
    }

    /** The packages of the scanned apps, as the battery screen keeps them. */
    public static List<String> toAppItems(List<HSAppUsageInfo> apps) {
        List<String> packages = new ArrayList<>();
        for (HSAppUsageInfo app : apps) {
            packages.add(app.getPackageName());
        }
        return packages;
    }

    public static void updateStatus(int level, boolean charging) {
        prefs().putInt("PREF_KEY_BATTERY_LAST_LEVEL", level);
        prefs().putBoolean("PREF_KEY_BATTERY_LAST_CHARGING", charging);
    }

    public static void recordOpen(int level, boolean charging) {
        Analytics.logEvent("Battery_Open", "LevelType", String.valueOf(getLevelType(level)), "Charging", String.valueOf(charging));
    }

    /** A battery boost offered on the desktop icon, or withdrawn. */
    public static void setPending(boolean pending) {
        CleanerManager manager = CleanerManager.getInstance();
        if (pending) {
            manager.boostType = BoostInfo.BATTERY;
        } else if (manager.boostType == BoostInfo.BATTERY) {
            manager.boostType = null;
        }
    }

    public static void handleLevelChange(Activity activity, int level, boolean levelTypeChanged) {
        updateStatus(level, isCharging());
        if (levelTypeChanged && getLevelType(level) == LEVEL_LOW && !isCharging() && !isBatteryFrozen()) {
            setPending(true);
        }
    }

    public static void onChargingStarted() {
        setPending(false);
    }

    public static void onDischarging(Activity activity, int level, boolean charging) {
        if (!charging && getLevelType(level) == LEVEL_LOW && !isBatteryFrozen()) {
            setPending(true);
        }
    }
}
