package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

/**
 * Represents a day's worth of weather.
 */
public final class WeatherDay {
    /**
     * When the icon code does not resolve, the textual conditions are tried instead.
     */
    public WeatherDay(JSONObject day) {
        String icon = day.optString("icon");
        conditions = day.optString("conditions");
        this.icon = WeatherResponse.WeatherCondition.fromIcon(icon);
        if (this.icon == WeatherResponse.WeatherCondition.UNKNOWN) {
            this.icon = WeatherResponse.WeatherCondition.fromName(this.conditions);
        }
        // If "low" or "high" is absent, the matching fields stay 0 rather than INVALID_VALUE, and
        // the ordering checks below compare against those zeros.
        JSONObject low = day.optJSONObject("low");
        if (low != null) {
            lowTempC = low.optInt("celsius", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidMetricTemp(lowTempC)) {
                lowTempC = WeatherResponse.INVALID_VALUE;
            }
            lowTempF = low.optInt("fahrenheit", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidEnglishTemp(lowTempF)) {
                lowTempF = WeatherResponse.INVALID_VALUE;
            }
        }
        JSONObject high = day.optJSONObject("high");
        if (high != null) {
            highTempC = high.optInt("celsius", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidMetricTemp(highTempC)) {
                highTempC = WeatherResponse.INVALID_VALUE;
            }
            highTempF = high.optInt("fahrenheit", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidEnglishTemp(highTempF)) {
                highTempF = WeatherResponse.INVALID_VALUE;
            }
        }

        // Invalidate both when a valid low temperature exceeds a valid high temperature.
        if (lowTempC > highTempC && ForecastValidator.isValidMetricTemp(lowTempC) &&
            ForecastValidator.isValidMetricTemp(highTempC)) {
            lowTempC = WeatherResponse.INVALID_VALUE;
            highTempC = WeatherResponse.INVALID_VALUE;
        }
        // Same for Fahrenheit
        if (lowTempF > highTempF && ForecastValidator.isValidEnglishTemp(lowTempF) &&
                ForecastValidator.isValidEnglishTemp(highTempF)) {
            lowTempF = WeatherResponse.INVALID_VALUE;
            highTempF = WeatherResponse.INVALID_VALUE;
        }

        precipChance = day.optInt("pop", WeatherResponse.INVALID_VALUE); // percent chance of precipitation
        if (!ForecastValidator.isValidPercent(precipChance)) {
            precipChance = WeatherResponse.INVALID_VALUE;
        }
        // Without a date object, month and day stay 0 and weekday stays null. With one, a missing
        // weekday gives "".
        JSONObject forecastDate = day.optJSONObject("date");
        if (forecastDate != null) {
            month = forecastDate.optInt("month", WeatherResponse.INVALID_VALUE);
            this.day = forecastDate.optInt("day", WeatherResponse.INVALID_VALUE);
            // Invalidate month and day, or none
            if (!ForecastValidator.isValidMonthDay(month, this.day)) {
                month = WeatherResponse.INVALID_VALUE;
                this.day = WeatherResponse.INVALID_VALUE;
            }
            weekday = forecastDate.optString("weekday");
        }
    }

    /**
     * Gets a textual representation, suitable for debug log.
     * @return Description of the report in textual form.
     */
    @Override
    public String toString() {
        return "Condition: " + icon
                + " desc: " + conditions
                + " lowTempC: " + lowTempC
                + " lowTempF: " + lowTempF;
    }

    // Resolved image, where UNKNOWN is returned if can't resolve.
    protected WeatherResponse.WeatherCondition icon;

    // Textual description of the conditions, e.g. "Clear", "Clouds", "Haze"
    protected String conditions;

    // Low temp/Hi temp fahrenheit
    protected int lowTempF;
    protected int highTempF;

    // Low temp/hi temp celsius
    protected int lowTempC;
    protected int highTempC;

    // Percent chance of precipitation
    protected int precipChance;

    // Day of month and the month
    protected int day;
    protected int month;

    // Weekday name
    protected String weekday;

    /**
     * Getters return the stored values as they are, which may be INVALID_VALUE or 0 when the
     * source lacked them.
     */
    public WeatherResponse.WeatherCondition getIcon() {
        return icon;
    }

    public int getHighTempC() {
        return highTempC;
    }
    public int getHighTempF() {
        return highTempF;
    }
    public int getLowTempC() {
        return lowTempC;
    }
    public int getLowTempF() {
        return lowTempF;
    }
    public String getWeekday() {
        return weekday;
    }
}
