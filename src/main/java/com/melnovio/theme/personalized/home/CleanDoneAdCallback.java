/*
 * Stateless singleton ad listener; each event it receives goes to CleanDoneCard.logAdClicks,
 * whichever ad fired it.
 */
package com.melnovio.theme.personalized.home;

final class CleanDoneAdCallback implements NativeAdAdapter.EventListener {
    static final NativeAdAdapter.EventListener instance = new CleanDoneAdCallback();

    private CleanDoneAdCallback() {
    }

    @Override public final void onEvent(BaseAd ad) {
        CleanDoneCard.logAdClicks();
    }
}
