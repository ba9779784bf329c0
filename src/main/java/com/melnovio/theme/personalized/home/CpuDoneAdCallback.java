/*
 * Stateless singleton ad listener; each event it receives goes to CpuCoolerDoneCard.logAdClicks,
 * whichever ad fired it.
 */
package com.melnovio.theme.personalized.home;

final class CpuDoneAdCallback implements NativeAdAdapter.EventListener {
    static final NativeAdAdapter.EventListener instance = new CpuDoneAdCallback();

    private CpuDoneAdCallback() {
    }

    @Override public final void onEvent(BaseAd ad) {
        CpuCoolerDoneCard.logAdClicks();
    }
}
