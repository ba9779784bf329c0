/*
 * Stateless singleton native-ad listener; each event it gets calls
 * OptimalResultCard.logResultShown, and the private constructor keeps INSTANCE the only instance.
 */
package com.melnovio.theme.personalized.home;

final class OptimalResultListener implements NativeAdAdapter.EventListener {
    static final NativeAdAdapter.EventListener INSTANCE = new OptimalResultListener();

    private OptimalResultListener() {
    }

    @Override
    public void onEvent(BaseAd baseAd) {
        OptimalResultCard.logResultShown();
    }
}
