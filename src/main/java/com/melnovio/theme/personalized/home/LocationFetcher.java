package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one LocationResolver lookup: the primary result gives the coordinates, the address result
 * that follows gives the country code as the locale.
 */
public final class LocationFetcher {

    public interface Callback {
        void onLocaleFetched(String locale);

        void onLocationFetched(boolean success, double latitude, double longitude);
    }

    private LocationFetcher() {
    }

    public static void fetch(int cellScanType, LocationResolver.LookupMode mode, final Callback callback) {
        LocationResolver resolver = new LocationResolver(AppContext.context);
        resolver.handler = new Handler(Looper.getMainLooper());
        resolver.callback = new LocationResolver.LocationCallback() {
            @Override
            public void onResolved(boolean success, LocationResolver r) {
                callback.onLocationFetched(success, success ? r.location.getLatitude() : 0,
                        success ? r.location.getLongitude() : 0);
            }

            @Override
            public void onUnresolved(boolean success, LocationResolver r) {
                callback.onLocaleFetched(success ? r.getCountryCode() : "");
            }
        };
        LocationResolver.useFallbackLocation(resolver);
    }
}
