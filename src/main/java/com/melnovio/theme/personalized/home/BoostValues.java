package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * The figures the boost toast shows for its tip value: MB freed, the CPU temperature in °C after
 * cooling, the battery minutes won.
 */
public final class BoostValues {

    private BoostValues() {
    }

    public static long getFreedMemory(Context context, int megabytes) {
        return megabytes * 1024L * 1024L;
    }

    public static float getCpuTemperature(int celsius) {
        return celsius;
    }

    public static int getBatteryExtension(int minutes) {
        return minutes;
    }
}
