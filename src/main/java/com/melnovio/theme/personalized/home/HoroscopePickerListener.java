/*
 * Turns a position picked in HoroscopeAdapter into a horoscope and makes it the layout's current
 * one.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.ChooseHoroscopeLayout;

/**
 * Sets the zodiac selected by the user
 */
public final class HoroscopePickerListener implements HoroscopeAdapter.HoroscopeSelectionListener {

    private final ChooseHoroscopeLayout layout;

    @Override
    public final void onHoroscopeSelected(int position) {
        // The adapter position goes straight to fromSign, relying on the list order matching the
        // sign order.
        layout.setCurrentHoroscope(HoroscopeInfo.fromSign(position));
    }

    public HoroscopePickerListener(final ChooseHoroscopeLayout chooseHoroscopeLayout) {
        this.layout = chooseHoroscopeLayout;
    }
}
