package com.melnovio.theme.personalized.home;

/**
 * Declares no members of its own; it is usable wherever WeatherUpdateCallback is expected.
 */
public interface WeatherRefreshListener extends WeatherUpdateCallback {
}
