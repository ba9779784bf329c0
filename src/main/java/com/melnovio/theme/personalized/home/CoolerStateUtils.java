/*
 * Decides from a stored clean start time whether the cooler is still inside its five-minute
 * lockout, and maps a temperature to a color name.
 */
package com.melnovio.theme.personalized.home;

public final class CoolerStateUtils {
    
    /**
     * 控制五分钟内不能重复。
     * 时间未到五分钟时。返回 true
     */
    public static boolean isFrozen() {
        final PrefsManager sharedPref = PrefsManager.getInstance(AppContext.context);
        long lastCpuCoolerCleanStartTime = sharedPref.getLong("PREF_KEY_LAST_CLEAN_START_TIME", 0);
        boolean isCpuCoolerFrozen = false;
        // Zero is the default for a missing key, so when no start time is recorded the cooler is
        // never frozen.
        if (0 != lastCpuCoolerCleanStartTime) {
            long timeNow = System.currentTimeMillis();
            // Whole seconds since the start, truncated: 299999 ms gives 299, which is frozen, and
            // 301000 ms gives 301, which is not; exactly 300 still counts as frozen.
            long secondTimeFromLastOpen = (timeNow - lastCpuCoolerCleanStartTime) / 1000L;
            if (secondTimeFromLastOpen <= 300L) {
                isCpuCoolerFrozen = true;
            }
        }
        return isCpuCoolerFrozen ;
    }
    
    private static final int[] colors = new int[] {
        0xFF4285F4, //blue
        0xFFFFBE00, //yellow
        0xFFF44336  //red
    };
    
    /**
     * 40 and up gives Red, 30 to 39 gives Yellow, and anything lower, including negatives, gives
     * Blue; for example 35 gives Yellow.
     */
    public static String getColorName(int temperature) {
        if (temperature >= 40) {
            return "Red";
        } else if (temperature >= 30) {
            return "Yellow";
        } else {
            return "Blue";
        }
    }
}
