/*
 * Small app-state checks: whether the active network is connected, and whether the app is
 * debuggable. The debuggable result is cached in a static field after the first call.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

public final class AppStateUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network info, meaning there is no default network, counts as disconnected.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Null means not yet computed. After the first isDebuggable call, it holds the result for the
     * life of the process.
     */
    private static Boolean cachedDebuggable = null;

    public static boolean isDebuggable(Context context) {
        if (null != cachedDebuggable) {
            return cachedDebuggable;
        }

        // FLAG_DEBUGGABLE comes from the installed manifest and does not change while the process
        // runs, so caching it is sound.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        cachedDebuggable = debuggable;
        return debuggable;
    }

    private static ServiceConnection noopConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(final ComponentName name) {

        }

        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder service) {

        }
    };

}
