package com.melnovio.theme.personalized.home.weather.widget;

import android.view.View;

import com.melnovio.theme.personalized.home.WeatherCallback;
import com.melnovio.theme.personalized.home.WeatherResponse;

/**
 * Ends a refresh of the clock (its button or its own hourly one): the weather is shown anew and
 * the button is enabled again, whatever the outcome.
 */
public final class WeatherClockView$1 implements WeatherCallback {

    private final WeatherClockView clockView;
    private final View button;

    public WeatherClockView$1(WeatherClockView clockView, View button) {
        this.clockView = clockView;
        this.button = button;
    }

    @Override
    public void onResult(boolean success, WeatherResponse response) {
        clockView.refreshWeather();
        button.setEnabled(true);
    }
}
