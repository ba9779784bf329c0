/*
 * Runnable that calls the clock view's refreshClock and then its refreshWeather, in that order,
 * each time it runs.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.weather.widget.WeatherClockView;

public final class ClockRefreshTask implements Runnable {

    private final WeatherClockView clockView;

    @Override
    public void run() {
        clockView.refreshClock();
        clockView.refreshWeather();
    }

    public ClockRefreshTask(WeatherClockView clockView) {
        this.clockView = clockView;
    }
}
