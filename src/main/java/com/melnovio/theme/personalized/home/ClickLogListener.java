/*
 * Stateless singleton native-ad listener that forwards every event to BatteryDoneCard.logAdClicks;
 * the private constructor keeps INSTANCE the only instance.
 */
package com.melnovio.theme.personalized.home;

final class ClickLogListener implements NativeAdAdapter.EventListener {
    static final NativeAdAdapter.EventListener INSTANCE = new ClickLogListener();

    private ClickLogListener() {
    }

    @Override
    public void onEvent(BaseAd baseAd) {
        BatteryDoneCard.logAdClicks();
    }
}
