package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Extracts the relevant data from the Weather Query response and
 * provides access to the current conditions from the Weather API results.
 */
public final class CurrentWeather {
    // Resolved conditionIcon, where UNKNOWN is returned if failed to resolve.
    public WeatherResponse.WeatherCondition conditionIcon;

    // Textual description of the weather, e.g. "Very Cloudy" or "Sunny Intervals"
    public String description;

    // Temperature in degree Fahrenheit
    public int tempF;
    // Temperature in degree Celsius
    public int tempC;

    // Sunrise/sunset times
    public int sunriseHour;
    public int sunriseMinute;
    public int sunsetHour;
    public int sunsetMinute;

    // Feels like temperature
    private int feelsLikeF;
    private int feelsLikeC;

    // Example: WSW (see WeatherResponse class's WindDirection)
    public WeatherResponse.WindDirection windDirection;

    // Example: "WSW" ibid
    private String windDir;

    // Double value such as "6.4" for Wind speed in KPH
    public double windKph;

    // Double value such as "6.4" for Wind speed in MPH
    public double windMph;

    // Double value such as "6.4" for visibility in km and miles
    public double visibilityKm;
    public double visibilityMi;

    // Examples: "95% and "100%", double valued.
    public double humidity;

    // Display name of the city
    public String city;

    // UTC timestamp of when the conditionIcon was last captured by an observation station
    private Date observationTime;

    // Local timestamp of the timezone designated for the queried coordinates
    private Date localTime;

    /**
     * Creates a current conditions instance by parsing a weather API response.
     * @param response contains the entire API response object
     */
    public CurrentWeather(JSONObject response) {
        // Get the current weather element
        JSONObject current = response.optJSONObject(
                "current_observation");
        // Without current_observation every field keeps its Java default (0, 0.0 or null), not
        // INVALID_VALUE.
        if (current != null) {
            description = current.optString("weather");
            String icon = current.optString("icon");
            conditionIcon = WeatherResponse.WeatherCondition.fromIcon(icon);
            tempF = current.optInt("temp_f", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidEnglishTemp(tempF)) {
                tempF = WeatherResponse.INVALID_VALUE;
            }
            tempC = current.optInt("temp_c", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidMetricTemp(tempC)) {
                tempC = WeatherResponse.INVALID_VALUE;
            }
            windDir = current.optString("wind_dir");
            windDirection = WeatherResponse.WindDirection.fromName(windDir);
            windKph = current.optDouble("wind_kph", WeatherResponse.INVALID_VALUE);
            // A zero speed passes only when windDirection is null; otherwise the speed must lie in
            // (0, 408] km/h. The 253 mph limit below is about the same speed.
            boolean valid = (windDirection == null && windKph == 0.0) || (windKph > 0.0 && windKph <= 408.0);
            if (!valid) {
                // TODO - better error handling: Invalid wind speed value from API
                windKph = WeatherResponse.INVALID_VALUE;
            }
            windMph = current.optDouble("wind_mph", WeatherResponse.INVALID_VALUE);
            valid = (windDirection == null && windMph == 0.0) || (windMph > 0.0 && windMph <= 253.0);

            if (!valid) {
                // TODO - better error handling: Invalid wind speed value from API
                windMph = WeatherResponse.INVALID_VALUE;
            }
            visibilityKm = current.optDouble("visibility_km", WeatherResponse.INVALID_VALUE);
            visibilityMi = current.optDouble("visibility_mi", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidSpeed(visibilityKm)) {
                visibilityKm = WeatherResponse.INVALID_VALUE;
            }
            if (!ForecastValidator.isValidSpeed(visibilityMi)) {
                visibilityMi = WeatherResponse.INVALID_VALUE;
            }

            // sun_phase is read from the top-level response, not from current_observation. If it
            // is absent, the sunrise and sunset fields stay 0.
            JSONObject sunInfo = response.optJSONObject("sun_phase");
            if (sunInfo != null) {
                JSONObject sunrise = sunInfo.optJSONObject("sunrise");
                if (sunrise != null) {
                    sunriseHour = sunrise.optInt("hour", WeatherResponse.INVALID_VALUE);
                    sunriseMinute = sunrise.optInt("minute", WeatherResponse.INVALID_VALUE);
                    // Sunrise must fall before noon and sunset at or after noon. A bad hour or
                    // minute invalidates both values of the pair.
                    boolean validValues = sunriseHour >= 0 && sunriseHour < 12 &&
                        sunriseMinute >= 0 && sunriseMinute < 60;
                    if (!validValues) {
                        sunriseHour = WeatherResponse.INVALID_VALUE;
                        sunriseMinute = WeatherResponse.INVALID_VALUE;
                    }
                }
                JSONObject sunset = sunInfo.optJSONObject("sunset");
                if (sunset != null) {
                    sunsetHour = sunset.optInt("hour", WeatherResponse.INVALID_VALUE);
                    sunsetMinute = sunset.optInt("minute", WeatherResponse.INVALID_VALUE);
                    boolean validValues = sunsetHour >= 12 && sunsetHour < 24 &&
                        sunsetMinute >= 0 && sunsetMinute < 60;
                    if (!validValues) {
                        sunsetHour = WeatherResponse.INVALID_VALUE;
                        sunsetMinute = WeatherResponse.INVALID_VALUE;
                    }
                }
            }
            feelsLikeF = current.optInt("feelslike_f", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidEnglishTemp(feelsLikeF)) {
                feelsLikeF = WeatherResponse.INVALID_VALUE;
            }
            feelsLikeC = current.optInt("feelslike_c", WeatherResponse.INVALID_VALUE);
            if (!ForecastValidator.isValidMetricTemp(feelsLikeC)) {
                feelsLikeC = WeatherResponse.INVALID_VALUE;
            }
            // Every "%" is removed before parsing, e.g. "42%" becomes 42.0. An empty string gives
            // INVALID_VALUE, and unparseable text is logged and also gives INVALID_VALUE.
            CharSequence relHum = TextUtils.replace(current.optString("relative_humidity"),
                    new String[] { "%" }, new String[] { "" });
            try {
                // Note on implementation detail: the relative humidity value is a something like "42%".
                // We trim the trailing % before parsing.
                humidity = TextUtils.isEmpty(relHum) ? WeatherResponse.INVALID_VALUE : Double.parseDouble(relHum.toString());
            } catch (NumberFormatException e) {
                ErrorLogger.log(e);
                humidity = WeatherResponse.INVALID_VALUE;
            }
            if (!ForecastValidator.isValidPercent(humidity)) {
                humidity = WeatherResponse.INVALID_VALUE;
            }

            JSONObject display = current.optJSONObject("display_location");
            if (display != null) {
                city = display.optString("city");
            }
            // The epochs are seconds, possibly fractional, scaled to milliseconds. A missing value
            // yields the Unix epoch.
            localTime = new Date((long) (current.optDouble("local_epoch", 0)*1000));
            observationTime = new Date((long) (current.optDouble("observation_epoch", 0)*1000));
        }
    }

    /**
     * Gets a textual representation, suitable for debug log.
     * @return Description of the report in textual form.
     */
    @Override
    public String toString() {
        return "Condition: " + conditionIcon
                + " desc: " + description
                + " celsius: " + tempC;
    }
}
