package com.melnovio.theme.personalized.home;

import android.location.Location;

final public class LocationResolver$2 implements LocationFinderCallback {
    final LocationResolver resolver;

    public LocationResolver$2(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void onLocationResult(Location location) {
        if (location == null) {
            resolver.locator.stop();
            LocationResolver.useFallbackLocation(resolver);
        }
        else {
            resolver.locator.stop();
            String tag = LocationResolver.TAG;
            resolver.location = location;
            resolver.source = LocationResolver.LocationSource.GPS;
            resolver.notifyListener(true, resolver.primaryMode);
            resolver.resolveAddress(location);
            LocationResolver.saveLastAppDeviceLocation(location);
        }
    }

    @Override
    public final void onLocationFailed() {
        String tag = LocationResolver.TAG;
        resolver.locator.stop();
        LocationResolver.useFallbackLocation(resolver);
    }
}
