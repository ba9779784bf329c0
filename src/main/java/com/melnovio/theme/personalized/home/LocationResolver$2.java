/*
 * Receives the device locator's answer for one resolver and releases the locator on every path
 * before going on. A fix becomes the resolver's GPS-sourced location: it is announced on the
 * primary mode, then reverse geocoded, then saved to preferences for later runs. A null fix or a
 * failure instead goes through the last-known, saved and default location fallback.
 */
package com.melnovio.theme.personalized.home;

import android.location.Location;

final public class LocationResolver$2 implements LocationCallback {
    final LocationResolver resolver;

    public LocationResolver$2(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void onLocation(Location location) {
        if (location == null) {
            resolver.locator.release();
            LocationResolver.useFallbackLocation(resolver);
        }
        else {
            resolver.locator.release();
            String tag = LocationResolver.TAG;
            resolver.location = location;
            resolver.source = LocationResolver.LocationSource.GPS;
            resolver.notifyListener(true, resolver.primaryMode);
            resolver.resolveAddress(location);
            LocationResolver.saveLastAppDeviceLocation(location);
        }
    }

    @Override
    public final void onFailure() {
        String tag = LocationResolver.TAG;
        resolver.locator.release();
        LocationResolver.useFallbackLocation(resolver);
    }
}
