package com.melnovio.theme.personalized.home;

/**
 * Receives a query's outcome: true with a parsed response, or false with null.
 */
public interface WeatherCallback {

    void onResult(boolean success, WeatherResponse response);
}
