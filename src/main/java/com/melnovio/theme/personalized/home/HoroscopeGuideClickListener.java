/*
 * Opens the horoscope guide activity, whose class is resolved by name at run time, then hides the
 * tooltip popup and the greeting. A missing class is only logged, and the popup and greeting are
 * hidden either way. It relies on tooltipPopup existing, which holds because showPopup attaches
 * this listener.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

final class HoroscopeGuideClickListener implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        final GreetingView greetingView = this.greetingView;
        Intent intent;
        try {
            intent = new Intent(greetingView.getContext(),
                    ClassResolver.findClass("com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity"));
            ActivityLauncher.launch(greetingView.getContext(), intent);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        }
        greetingView.tooltipPopup.hide();
        greetingView.notifyCallback(false);
    }

    HoroscopeGuideClickListener(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
