/*
 * Reads and writes cooler flags and timestamps through PrefsManager on the app-wide context, so
 * AppContext.context must already be set before any call.
 */
package com.melnovio.theme.personalized.home;

public final class CoolerPrefs {
    
    public static void setScanCanceled(boolean canceled) {
        final PrefsManager sharedPref = PrefsManager.getInstance(AppContext.context);
        sharedPref.putBoolean("PREF_SCAN_CANCELED", canceled);    
    }
    // 控制五分钟内不能重复
    public static boolean wasUsedRecently() {
        final PrefsManager sharedPref = PrefsManager.getInstance(AppContext.context);
        long lastCPUCPooler = sharedPref.getLong("last_cpu_cooler_used_time", -1);
        long timeNow = System.currentTimeMillis();
        long timeFromLastOpen = timeNow - lastCPUCPooler;
        return timeFromLastOpen < 5 * 60 * 1000L;
    }
    
    public static void setShouldDisplayTemperature(boolean display) {
        final PrefsManager sharedPref = PrefsManager.getInstance(AppContext.context);
        sharedPref.putBoolean("PREF_KEY_RESULT_SHOULD_DISPLAY_TEMPERATURE", display);
    }
}
