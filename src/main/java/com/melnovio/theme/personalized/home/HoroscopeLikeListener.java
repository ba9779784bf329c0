/*
 * Click handler for the like button on the horoscope welcome. It logs the like event with a true
 * flag and then schedules the five-stars prompt on the same welcome; the lambda captures that
 * welcome reference.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.HoroscopePhoneWelcome;

public final class HoroscopeLikeListener implements View.OnClickListener {
    private final HoroscopePhoneWelcome welcome;

    @Override
    public final void onClick(View view) {
        HoroscopePhoneWelcome horoscopePhoneWelcome = this.welcome;
        Analytics.logEvent("Opening_Guide_SmartFolder_Like_Clicked", true);
        // Five stars appear 160 ms after the like event is logged, posted through
        // ThreadUtils.
        ThreadUtils.postDelayed(() -> horoscopePhoneWelcome.showFiveStars(), 160);
    }

    public HoroscopeLikeListener(HoroscopePhoneWelcome horoscopePhoneWelcome) {
        this.welcome = horoscopePhoneWelcome;
    }
}
