package com.melnovio.theme.personalized.home;

public final class PopupCloseListener implements InterstitialAdBase.AdEventListener {

    final GreetingView greetingView;

    public PopupCloseListener(GreetingView greetingView) {
        this.greetingView = greetingView;
    }

    @Override
    public void onClicked() {
    }

    /**
     * When the ad closes, the greeting's popups are released and the "Greeting" placement is
     * cleared.
     */
    @Override
    public void onClosed() {
        greetingView.release();
        ExpressAdManager2.clearPlacement("Greeting");
    }

    @Override
    public void onShown3() {
    }
}
