/*
 * Stateless singleton ad listener that forwards every ad event to AdAppItem.logAdClick and ignores
 * which ad fired it.
 */
package com.melnovio.theme.personalized.home;

final class AdClickCallback2 implements NativeAdAdapter.EventListener {
    static final NativeAdAdapter.EventListener instance = new AdClickCallback2();

    private AdClickCallback2() {
    }

    @Override
    public final void onEvent(BaseAd baseAd) {
        AdAppItem.logAdClick();
    }
}
