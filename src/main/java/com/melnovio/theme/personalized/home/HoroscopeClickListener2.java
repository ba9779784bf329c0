/*
 * Click handler that calls showFeedback on the horoscope welcome it was built with; it holds no
 * state beyond that reference.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.HoroscopePhoneWelcome;

public final class HoroscopeClickListener2 implements View.OnClickListener {
    private final HoroscopePhoneWelcome welcome;

    public HoroscopeClickListener2(HoroscopePhoneWelcome horoscopePhoneWelcome) {
        this.welcome = horoscopePhoneWelcome;
    }

    @Override
    public final void onClick(View view) {
        this.welcome.showFeedback();
    }
}
