package com.melnovio.theme.personalized.home.weather.widget;

import android.view.View;

import com.melnovio.theme.personalized.home.WeatherCallback;
import com.melnovio.theme.personalized.home.WeatherResponse;

/**
 * Ends a refresh started from the clock's refresh button: the button is enabled again and the
 * weather is shown anew, whatever the outcome.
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
        button.setEnabled(true);
        clockView.refreshWeather();
    }
}
