/*
 * Runnable that, when run, sends its resolver through the last-known, saved and default location
 * fallback chain.
 */
package com.melnovio.theme.personalized.home;

final public class LocationResolver$1 implements Runnable {
    final LocationResolver resolver;

    public LocationResolver$1(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        LocationResolver.useFallbackLocation(resolver);
    }
}
