/*
 * Shared NativeAdAdapter.EventListener whose onEvent ignores every ad; the private constructor
 * leaves INSTANCE as its only object.
 */
package com.melnovio.theme.personalized.home;

final class NoOpEventListener implements NativeAdAdapter.EventListener {

    static final NativeAdAdapter.EventListener INSTANCE = new NoOpEventListener();

    private NoOpEventListener() {
    }

    @Override
    public final void onEvent(BaseAd ad) {
    }
}
