package com.melnovio.theme.personalized.home.applock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.AppLockMonitor;
import com.melnovio.theme.personalized.home.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app lock's store: locked apps with their lock time, the lock type (101 pattern, 102 PIN) and
 * its value, relock type, hidden pattern path and the intruder selfie settings. As a provider it
 * takes the monitor's METHOD_TOP_APP_CHANGED calls.
 */
public class AppLockProvider extends ContentProvider {
    public static final String METHOD_TOP_APP_CHANGED = "METHOD_TOP_APP_CHANGED";
    public static final String EXTRA_APP_PACKAGE_NAME = "EXTRA_APP_PACKAGE_NAME";
    public static final String EXTRA_LOCK_DICISION = "EXTRA_LOCK_DICISION";

    private static final String PREFS = "app_lock_provider";
    private static final String PREFS_LOCKED = "app_lock_locked_apps";

    /** Foreground package last reported by the monitor, with its lock decision. */
    static volatile String topAppPackage;
    static volatile int topAppDecision;

    public static Uri getContentUri() {
        return Uri.parse("content://" + AppContext.getAppContext().getPackageName() + ".AppLockProvider");
    }

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences lockedPrefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS_LOCKED, Context.MODE_PRIVATE);
    }

    // ---- locked apps ----

    /** Package name to the time it was locked. */
    public static Map<String, Long> getLockedApps() {
        Map<String, Long> apps = new HashMap<>();
        for (Map.Entry<String, ?> entry : lockedPrefs().getAll().entrySet()) {
            apps.put(entry.getKey(), (Long) entry.getValue());
        }
        return apps;
    }

    public static int getLockedAppCount() {
        return lockedPrefs().getAll().size();
    }

    public static boolean isLockedApp(String packageName) {
        return packageName != null && lockedPrefs().contains(packageName);
    }

    public static void lockApp(String packageName) {
        lockedPrefs().edit().putLong(packageName, System.currentTimeMillis()).apply();
    }

    public static void unlockApp(String packageName) {
        lockedPrefs().edit().remove(packageName).apply();
    }

    /** Replaces the locked apps with these packages. */
    public static void setLockedPackages(List<String> packageNames) {
        SharedPreferences.Editor editor = lockedPrefs().edit().clear();
        long now = System.currentTimeMillis();
        for (String packageName : packageNames) {
            editor.putLong(packageName, now);
        }
        editor.apply();
    }

    // ---- password ----

    public static int getLockType() {
        return prefs().getInt("lock_type", 0);
    }

    public static void setLockType(int lockType) {
        prefs().edit().putInt("lock_type", lockType).apply();
    }

    public static String getPattern() {
        return prefs().getString("pattern", "");
    }

    public static void setPattern(String pattern) {
        prefs().edit().putString("pattern", pattern).apply();
    }

    public static String getPin() {
        return prefs().getString("pin", "");
    }

    public static void setPin(String pin) {
        prefs().edit().putString("pin", pin).apply();
    }

    public static boolean isPasswordSet() {
        switch (getLockType()) {
            case 101:
                return !getPattern().isEmpty();
            case 102:
                return !getPin().isEmpty();
            default:
                return false;
        }
    }

    /** App lock is on once a password has been set up. */
    public static boolean isAppLockEnabled() {
        return isPasswordSet();
    }

    /** 1: relock after the screen goes off, 2: relock each time the app is left. */
    public static int getRelockType() {
        return prefs().getInt("relock_type", 2);
    }

    public static void setRelockType(int relockType) {
        prefs().edit().putInt("relock_type", relockType).apply();
    }

    public static boolean isPathHidden() {
        return prefs().getBoolean("path_hidden", false);
    }

    public static void setPathHidden(boolean hidden) {
        prefs().edit().putBoolean("path_hidden", hidden).apply();
    }

    /** Answer to the security question (birthday as month-day), for a forgotten password. */
    public static String getSecurityAnswer() {
        return prefs().getString("security_answer", "");
    }

    public static void setSecurityAnswer(String answer) {
        prefs().edit().putString("security_answer", answer).apply();
    }

    // ---- intruder selfie ----

    public static boolean isIntruderSelfieEnabled() {
        return prefs().getBoolean("intruder_selfie_enabled", true);
    }

    public static void setIntruderSelfieEnabled(boolean enabled) {
        prefs().edit().putBoolean("intruder_selfie_enabled", enabled).apply();
    }

    /** Wrong entries after which the intruder picture is taken. */
    public static int getIntruderSelfieTriggerCount() {
        return prefs().getInt("intruder_selfie_trigger_count", 2);
    }

    public static void setIntruderSelfieTriggerCount(int count) {
        prefs().edit().putInt("intruder_selfie_trigger_count", count).apply();
    }

    public static boolean hasIntruderRecords() {
        return prefs().getBoolean("has_intruder_records", false);
    }

    public static void setHasIntruderRecords(boolean hasRecords) {
        prefs().edit().putBoolean("has_intruder_records", hasRecords).apply();
    }

    /** A picture was taken and is shown after the next unlock. */
    public static boolean hasPendingIntruderSelfie() {
        return prefs().getBoolean("intruder_check_pending", false);
    }

    public static void setIntruderCheckPending(boolean pending) {
        prefs().edit().putBoolean("intruder_check_pending", pending).apply();
    }

    public static boolean shouldShowUnlockSuccessHint() {
        return !prefs().getBoolean("unlock_success_hint_shown", false);
    }

    public static void markUnlockSuccessHintShown() {
        prefs().edit().putBoolean("unlock_success_hint_shown", true).apply();
    }

    // ---- foreground watching ----

    public static void initialize() {
        AppLockMonitor.getInstance().initLockWindow();
    }

    public static void startTopAppListening() {
        AppLockMonitor.getInstance().startMonitoring();
    }

    public static void stopTopAppListening() {
        AppLockMonitor.getInstance().stopMonitoring();
    }

    /** Pauses locking, e.g. while an ad opens another app. */
    public static void suspendLock() {
        stopTopAppListening();
    }

    public static void resumeLock() {
        startTopAppListening();
    }

    public static void onUsageAccessGranted() {
        initialize();
    }

    public static boolean shouldOpenHomeAfterAccessGranted() {
        return isAppLockEnabled() && getLockedAppCount() > 0;
    }

    /** Drops what is cached for the package, so it is read again. */
    public static void refreshPackage(String packageName) {
        AppLockMonitor.getInstance().colorCache.remove(packageName);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_TOP_APP_CHANGED.equals(method) && extras != null) {
            topAppPackage = extras.getString(EXTRA_APP_PACKAGE_NAME);
            topAppDecision = extras.getInt(EXTRA_LOCK_DICISION);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
