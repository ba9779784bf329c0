/*
 * Answers whether any network of a given ConnectivityManager type is connected, with -1 meaning
 * any type. From API 21 it walks getAllNetworks and asks for each network's NetworkInfo; before
 * that it scans getAllNetworkInfo. A missing ConnectivityManager, a null array or any exception
 * gives false, and exceptions are passed to ErrorLogger.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {

    public static boolean isConnectedToNetworkType(int type) {
        final ConnectivityManager connManager = (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return hasConnectedNetwork(connManager, type);
        } else {
            return hasConnectedNetworkInfo(connManager, type);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasConnectedNetwork(ConnectivityManager connManager, int type) {
        try {
            Network[] networks = connManager.getAllNetworks();
            if (networks != null) {
                for (Network networkInfo : networks) {
                    NetworkInfo info = connManager.getNetworkInfo(networkInfo);
                    // The first connected match returns true; a network whose info or state is
                    // null is skipped rather than counted as disconnected.
                    if (info != null && info.getState() != null && matchesTypeAndConnected(info, type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean hasConnectedNetworkInfo(ConnectivityManager connManager, int type) {
        try {
            NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo info : networkInfos) {
                    // Uses the same matching as the API 21 path, over the older NetworkInfo array.
                    if (info.getState() != null && matchesTypeAndConnected(info, type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    private static boolean matchesTypeAndConnected(NetworkInfo info, int type) {
        // Example: type -1 matches a connected Wi-Fi or mobile network alike, while
        // ConnectivityManager.TYPE_WIFI matches only a connected Wi-Fi entry.
        return (type == -1 || info.getType() == type) && info.isConnected();
    }
}
