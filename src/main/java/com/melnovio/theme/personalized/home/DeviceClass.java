package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How capable the device is, worked out once from its memory and processor count, so that slower
 * devices skip the heavier animations. Level 1 (up to 1 GB) to 4 (more than 3 GB); a device with
 * fewer than four cores stays at level 2 or below.
 */
public final class DeviceClass {
    private static int level = 1;

    private DeviceClass() {
    }

    public static void init(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long totalMem = 0;
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
        }
        long gb = 1024L * 1024L * 1024L;
        int l = totalMem <= gb ? 1 : totalMem <= 2 * gb ? 2 : totalMem <= 3 * gb ? 3 : 4;
        if (Runtime.getRuntime().availableProcessors() < 4) {
            l = Math.min(l, 2);
        }
        level = l;
    }

    public static int getLevel() {
        return level;
    }

    /** The same level, under the name the menu uses. */
    public static int getTier() {
        return level;
    }
}
