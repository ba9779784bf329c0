/*
 * Static helpers for checking connectivity and finding an equal ad in a list.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public final class NetworkUtils3 {
    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // Counts a connecting network as connected, unlike the isConnected check in
        // AdPlacementController.isNetworkAvailable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean containsAd(List<BaseAd> list, BaseAd ad) {
        if (list == null || ad == null) {
            return false;
        }
        for (BaseAd current : list) {
            // Matches by equals, not identity.
            if (current.equals(ad)) {
                return true;
            }
        }
        return false;
    }

    public static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo networkInfo = null;
        try {
            Context context = AppContext.getContext();
            // Any failure, such as a missing context or service, gives null, which
            // isNetworkConnected treats as offline.
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable th) {
        }
        return networkInfo;
    }
}
