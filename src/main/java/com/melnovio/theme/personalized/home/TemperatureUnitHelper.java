package com.melnovio.theme.personalized.home;

import java.util.Locale;

/**
 * Which unit temperatures are shown in: Fahrenheit in the countries that use it (the United
 * States, Liberia, Myanmar), Celsius elsewhere.
 */
public final class TemperatureUnitHelper {
    private TemperatureUnitHelper() {
    }

    public static boolean isFahrenheit() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }
}
