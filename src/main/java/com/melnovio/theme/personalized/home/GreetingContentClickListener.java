package com.melnovio.theme.personalized.home;

import android.view.View;

final class GreetingContentClickListener implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        // Opens the options popup anchored to the clicked view.
        greetingView.showPopup(v.getContext(), v);
    }

    GreetingContentClickListener(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
