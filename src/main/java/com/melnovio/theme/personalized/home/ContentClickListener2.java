package com.melnovio.theme.personalized.home;

import android.view.View;

final class ContentClickListener2 implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        final GreetingView greetingView = this.greetingView;
        // A tap (not a repeat within 500 ms) hides the popup, disables this greeting type and
        // hides the greeting.
        if (!FeatureGate.isEnabled()) {
            greetingView.tooltipPopup.hide();
            GreetingManager.disableGreeting(greetingView.greetingType);
            greetingView.notifyCallback(false);
        }
    }

    ContentClickListener2(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
