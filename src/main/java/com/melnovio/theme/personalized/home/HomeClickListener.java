/*
 * Stateless click listener, shared through one static instance, that ignores the clicked view and
 * opens the horoscope lottery.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    static final View.OnClickListener CLICK_LISTENER = new HomeClickListener();

    private HomeClickListener() {
    }

    @Override
    public final void onClick(View v) {
        DesktopLauncher.openHoroscopeLottery();
    }
}
