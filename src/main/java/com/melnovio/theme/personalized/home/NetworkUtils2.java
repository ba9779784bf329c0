/*
 * Reports whether some network of the requested type, or of any type when -1 is passed, is
 * currently connected, using the application's ConnectivityManager. On Lollipop and later it
 * queries each Network object; before that it uses the older all-network-info call. Both paths
 * scan in order, return true at the first connected match, and log any exception and return false.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Silly methods to test whether network connection is alivel.
 */
public final class NetworkUtils2 {

    /**
     * requiredType is compared with NetworkInfo.getType(), for example
     * ConnectivityManager.TYPE_WIFI, and -1 accepts any type. A missing connectivity service
     * yields false.
     */
    public static boolean isNetworkConnected(int requiredType) {
        Context context = AppContext.getAppContext();
        ConnectivityManager service = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (service == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return hasConnectedNetworkLollipop(service, requiredType);
        } else {
            return hasConnectedNetworkLegacy(service, requiredType);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasConnectedNetworkLollipop(ConnectivityManager service, int type) {
        try {
            Network[] networks = service.getAllNetworks();
            if (networks != null) {
                for (Network network : networks) {
                    // getNetworkInfo can return null for a network, so such entries are skipped
                    // rather than dereferenced.
                    NetworkInfo networkInfo = service.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getState() != null && isConnectedOfType(networkInfo, type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through ends the search, so networks after the failing one are
            // never checked and the result is false.
            ErrorLogger.log(e);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private static boolean hasConnectedNetworkLegacy(ConnectivityManager service, int type) {
        try {
            NetworkInfo[] networkInfos = service.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() != null && isConnectedOfType(networkInfo, type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // As on the Lollipop path, any exception is logged and the remaining entries are not
            // examined.
            ErrorLogger.log(e);
        }
        return false;
    }

    private static boolean isConnectedOfType(NetworkInfo networkInfo, int type) {
        // -1 matches any network type
        return (type == -1 || networkInfo.getType() == type) && networkInfo.isConnected();
    }

}
