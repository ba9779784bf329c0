/*
 * Reports whether the app was built debuggable, reading the manifest flag from ApplicationInfo
 * once and reusing that answer.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

public final class DebugChecker {
    private static Boolean cachedDebuggable = null;

    public static boolean isDebuggable(Context context) {
        // The first answer is kept for the process, so later calls ignore the context passed in.
        if (cachedDebuggable != null) {
            return cachedDebuggable;
        }

        ApplicationInfo appInfo = null;
        appInfo = context.getApplicationInfo();

        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        boolean isDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        cachedDebuggable = isDebuggable;
        return cachedDebuggable;
    }

    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };
}
