package com.melnovio.theme.personalized.home;

import android.view.View;

final class ContentClickListener2 implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        final GreetingView greetingView = this.greetingView;
        // Acts only when the network is unavailable: it hides the popup, disables this greeting
        // type and hides the greeting. Clicks while online do nothing.
        if (!FeatureGate.isNetworkAvailable()) {
            greetingView.tooltipPopup.hide();
            GreetingManager.disableGreeting(greetingView.greetingType);
            greetingView.notifyCallback(false);
        }
    }

    ContentClickListener2(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
