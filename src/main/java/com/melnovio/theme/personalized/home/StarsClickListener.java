/*
 * Handles the star fragment's main click the same way as GreetingView's action button for
 * HOROSCOPE_STAR: it logs the same two analytics events and hides the greeting with autoUpdate
 * true.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class StarsClickListener implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        Analytics.logEvent("ScreenGreeting_Button_Click", true);
        Analytics.logEvent("ScreenGreeting_Horoscope_Button_Click", new String[]{"type", "HoroscopeStarsGreeting"});
        this.greetingView.notifyCallback(true);
    }

    StarsClickListener(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
