/*
 * Click handler that disables the tapped button, then asks the clock view to refresh, passing it
 * the button and a callback built from the view and the button.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.weather.widget.WeatherClockView;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockView$1;

public final class ClockClickListener implements View.OnClickListener {

    private final WeatherClockView clockView;
    private final View button;

    @Override
    public void onClick(View v) {
        // The button is disabled first, so further taps are ignored while the refresh is pending.
        button.setEnabled(false);
        clockView.requestRefresh(button, new WeatherClockView$1(clockView, button));
    }

    public ClockClickListener(WeatherClockView clockView, View button) {
        this.clockView = clockView;
        this.button = button;
    }
}
