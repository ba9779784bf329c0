/*
 * Turns one hourly entry of the forecast JSON into a condition, a description, temperatures, a
 * precipitation chance and an hour, swapping any value outside ForecastValidator's ranges for
 * WeatherResponse.INVALID_VALUE.
 */
package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

/**
 * Contains an hourly weather forecast.
 */
public final class HourlyForecast {

    protected WeatherResponse.WeatherCondition condition;
    protected String description;
    protected int tempMetric;
    protected int tempEnglish;
    protected int precipitationChance;
    protected int hour;

    public final WeatherResponse.WeatherCondition getCondition() {
        return condition;
    }

    public final int getTempMetric() {
        return tempMetric;
    }

    public final int getTempEnglish() {
        return tempEnglish;
    }

    public final int getHour() {
        return hour;
    }

    /**
     * The icon lookup comes first and the condition text is tried only when it yields UNKNOWN, so
     * an entry with icon "rain" stays RAIN whatever its text says.
     */
    public HourlyForecast(JSONObject jData) {
        String iconName = jData.optString("icon");
        condition = WeatherResponse.WeatherCondition.fromIcon(iconName);
        description = jData.optString("condition");
        if (condition == WeatherResponse.WeatherCondition.UNKNOWN) {
            condition = WeatherResponse.WeatherCondition.fromName(description);
        }
        JSONObject jTemp = jData.optJSONObject("temp");
        // Without a temp object both temperatures keep their default 0 rather than INVALID_VALUE.
        if (jTemp != null) {
            tempMetric = jTemp.optInt("metric", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidMetricTemp(tempMetric)) {
                tempMetric = WeatherResponse.INVALID_VALUE;
            }
            tempEnglish = jTemp.optInt("english", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidEnglishTemp(tempEnglish)) {
                tempEnglish = WeatherResponse.INVALID_VALUE;
            }
        }
        // A missing pop falls back to -999, which fails the 0 to 100 check and so stays
        // INVALID_VALUE.
        precipitationChance = jData.optInt("pop", WeatherResponse.INVALID_VALUE);
        if (!ForecastValidator.isValidPercent(precipitationChance)) {
            precipitationChance = WeatherResponse.INVALID_VALUE;
        }
        JSONObject jFcTime = jData.optJSONObject("FCTTIME");
        if (jFcTime != null) {
            hour = jFcTime.optInt("hour", WeatherResponse.INVALID_VALUE);
            // Only hours 0 to 23 are kept, so 24 becomes INVALID_VALUE; a missing FCTTIME object
            // leaves hour at 0.
            if (hour < 0 || hour >= 24) {
                hour = WeatherResponse.INVALID_VALUE;
            }
        }
    }

    /**
     * Precipitation chance and hour are left out of the text.
     */
    @Override
    public final String toString() {
        return "Condition: " + condition + " desc: " + description
                + " tempC: " + tempMetric + " tempF: " + tempEnglish;
    }
}
