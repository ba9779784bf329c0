package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How capable this device is, on a scale of 1 (low) to 3 (high), from its memory and processor
 * count. Animations that cost much run only on the upper levels.
 */
public final class DeviceClass {
    private static final long GB = 1024L * 1024L * 1024L;
    private static int level;

    private DeviceClass() {
    }

    /** Works the level out once; getLevel does so on first use when this was not called. */
    public static synchronized void init(Context context) {
        long totalMemory = 0L;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (totalMemory < 2 * GB || cores <= 2) {
            level = 1;
        } else if (totalMemory < 4 * GB || cores <= 4) {
            level = 2;
        } else {
            level = 3;
        }
    }

    public static synchronized int getLevel() {
        if (level == 0) {
            init(AppContext.getAppContext());
        }
        return level;
    }

    public static int getTier() {
        return getLevel();
    }
}
