package com.melnovio.theme.personalized.home;

/**
 * Declares no members of its own; it is usable wherever WeatherCallback is expected.
 */
public interface WeatherRefreshListener extends WeatherCallback {
}
