package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

/**
 * Autopilot's service helpers: a start or stop that the system refuses (e.g. a background start)
 * is logged instead of thrown.
 */
public final class NetworkUtils4 {

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            ErrorLogger2.logError("startService failed: " + e);
        }
    }

    public static void stopService(Context context, Intent intent) {
        try {
            context.stopService(intent);
        } catch (Exception e) {
            ErrorLogger2.logError("stopService failed: " + e);
        }
    }
}
