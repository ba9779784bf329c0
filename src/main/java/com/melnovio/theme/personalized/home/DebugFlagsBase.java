package com.melnovio.theme.personalized.home;

/**
 * The debug switch: on only in a debuggable build of the app.
 */
public class DebugFlagsBase {

    public static boolean isDebug() {
        try {
            return (AppContext.getAppContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLogEnabled() {
        return isDebug();
    }
}
