package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Writes only when the app is debuggable, so release builds log nothing from here.
 */
public final class AcbLogger {

    public static void log(Context context, int level, String msg) {
        if (DebugChecker.isDebuggable(context)) {
            String tag = null;
            if (TextUtils.isEmpty(tag)) {
                tag = "AcbService";
            } else {
                tag = "AcbService-" + tag;
            }
            Log.println(level, tag, msg);
        }
    }

}
