package com.melnovio.theme.personalized.home;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.format.DateFormat;

import java.util.Date;

/** Screen state and time text for the message assistant. */
public final class MessageUtils {

    /** Whether the keyguard is up; with secureOnly, only a secured (PIN, pattern...) keyguard counts. */
    public static boolean isScreenLocked(Context context, boolean secureOnly) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked() && (!secureOnly || keyguard.isKeyguardSecure());
    }

    public static boolean isScreenOn(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    /** The time of day of a message, in the user's 12 or 24 hour format. */
    public static String formatTime(long timestamp) {
        return DateFormat.getTimeFormat(AppContext.getAppContext()).format(new Date(timestamp));
    }
}
