/*
 * Parses the data object of a weather reply into city, time zone, current conditions and lists of
 * daily and hourly forecasts, throwing ResponseParseException when the reply holds an error
 * object. After parsing, a step switched by configuration can overwrite the current temperature
 * and condition with those of the first hourly forecast. Nested enums turn server text into wind
 * directions and weather conditions through static lookup maps; HourlyForecast relies on the
 * condition lookups and on INVALID_VALUE lying outside every valid range.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents the weather forecast response and holds the data.
 */
public final class WeatherResponse {

    private static final String SIMPLE_CLASS_TAG = WeatherResponse.class.getSimpleName();
    private static final String LOG_TAG = SIMPLE_CLASS_TAG + ".ResponseParse";

    /**
     * This is substituted if a measure is missing in the JSON response.
     */
    public static int INVALID_VALUE = -999;

    /**
     * The raw JSON data this response was parsed from.
     */
    public JSONObject rawJson;

    /**
     * City name.
     */
    public String city;

    /**
     * Time zone identifier.
     */
    public String timeZone;

    /**
     * Current weather conditions.
     */
    public CurrentWeather currentCondition;

    /**
     * Daily forecasts for the upcoming days.
     */
    public List<WeatherDay> dailyForecasts;

    /**
     * Hourly forecasts for the upcoming hours
     */
    public List<HourlyForecast> hourlyForecasts;

    /**
     * A null jData leaves city, time zone and current condition null without throwing; the lists
     * are created first, so they are never null.
     */
    public WeatherResponse(JSONObject jData) throws ResponseParseException {
        dailyForecasts = new ArrayList<>(10);
        // 10 and 24 are only initial capacities; the lists grow to whatever the reply contains.
        hourlyForecasts = new ArrayList<>(24);
        rawJson = jData;
        if (jData != null) {
            JSONObject jResponse = jData.optJSONObject("response");
            if (jResponse != null) {
                // Only an error given as a JSON object is rejected here; its description becomes
                // the message, an empty string when absent.
                JSONObject jError = jResponse.optJSONObject("error");
                if (jError != null) {
                    String errorMessage = jError.optString("description");
                    throw new ResponseParseException(errorMessage);
                }
            }
            JSONObject jLocation = jData.optJSONObject("location");
            // City comes from key "l" and the zone from "tz_long"; without a location object both
            // stay null.
            if (jLocation != null) {
                city = jLocation.optString("l");
                timeZone = jLocation.optString("tz_long");
            }
            // Built from the whole data object, whether or not a forecast follows.
            currentCondition = new CurrentWeather(jData);
            JSONObject jForecast = jData.optJSONObject("forecast");
            if (jForecast != null) {
                JSONObject jSimpleForecast = jForecast.optJSONObject("simpleforecast");
                if (jSimpleForecast != null) {
                    // Each element goes through optJSONObject, which yields null for entries that
                    // are not JSON objects.
                    JSONArray jForecastDays = jSimpleForecast.optJSONArray("forecastday");
                    if (jForecastDays != null) {
                        int size = jForecastDays.length();
                        for (int i = 0; i < size; i++) {
                            WeatherDay item = new WeatherDay(jForecastDays.optJSONObject(i));
                            dailyForecasts.add(item);
                        }
                        // Hourly entries are read from the top level of jData, but only once
                        // forecast.simpleforecast.forecastday exists; without it both lists stay
                        // empty and post-processing is skipped even when hourly_forecast is
                        // present.
                        JSONArray jHourlyForecast = jData.optJSONArray("hourly_forecast");
                        if (jHourlyForecast != null) {
                            for (int i = 0; i < jHourlyForecast.length(); i++) {
                                HourlyForecast item = new HourlyForecast(jHourlyForecast.optJSONObject(i));
                                hourlyForecasts.add(item);
                            }
                        }

                        /*
                         * Sometimes the server returns incorrect data; the current temperature is
                         * replaced with the one from the first hourly forecast if they differ too much.
                         */
                        if (ConfigReader.getBoolean(
                                true, new String[]{"libWeather", "ResultPostProcessingEnabled"})
                                && !hourlyForecasts.isEmpty()) {
                            // This step runs by default, since the config fallback is true, and
                            // needs at least one hourly entry.
                            HourlyForecast firstForecast = hourlyForecasts.get(0);
                            CurrentWeather cc = currentCondition;
                            // With the default threshold of 3.0, a current 10 against a first hour
                            // of 15 differs by 5, so both the metric and English temperatures are
                            // copied from that hour; a difference of exactly 3 keeps the current
                            // values.
                            final float threshold = ConfigReader.getFloat(3.0f,
                                    new String[]{"libWeather", "TemperatureConsistencyThreshold"});

                            if (Math.abs(firstForecast.getTempMetric() - cc.tempC) > threshold) {
                                cc.tempC = firstForecast.getTempMetric();
                                cc.tempF = firstForecast.getTempEnglish();
                            }

                            // A current condition left UNKNOWN takes the first hour's condition,
                            // even when the temperatures already agreed.
                            if (cc.conditionIcon == WeatherCondition.UNKNOWN) {
                                cc.conditionIcon = firstForecast.getCondition();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * City and time zone are not included.
     */
    @Override
    public final String toString() {
        return "Current condition: " + currentCondition + ", " +
                "daily forecasts: " + dailyForecasts + ", " +
                "hourly forecasts: " + hourlyForecasts;
    }

    /**
     * Sixteen compass points; a direction can be looked up by abbreviation or by full English
     * name, and directionToName gives the full name back.
     */
    public enum WindDirection {
        N, E, S, W, NE, SE, NW, SW,
        NNE, ENE, SSE, ESE, NNW, WNW, SSW, WSW;

        /**
         * Filled in the static block below, which runs after all constants exist, so each put
         * stores a real constant; directionToName is public and holds one full name per constant.
         */
        static Map<String, WindDirection> nameToDirection = new HashMap<String, WindDirection>(16);
        public static HashMap<WindDirection, String> directionToName = new HashMap<WindDirection, String>(16);

        static {
            // Abbreviations
            nameToDirection.put("N", N);
            nameToDirection.put("E", E);
            nameToDirection.put("S", S);
            nameToDirection.put("W", W);
            nameToDirection.put("NE", NE);
            nameToDirection.put("SE", SE);
            nameToDirection.put("NW", NW);
            nameToDirection.put("SW", SW);
            nameToDirection.put("NNE", NNE);
            nameToDirection.put("ENE", ENE);
            nameToDirection.put("SSE", SSE);
            nameToDirection.put("ESE", ESE);
            nameToDirection.put("NNW", NNW);
            nameToDirection.put("WNW", WNW);
            nameToDirection.put("SSW", SSW);
            nameToDirection.put("WSW", WSW);

            // Full English names
            nameToDirection.put("North", N);
            nameToDirection.put("East", E);
            nameToDirection.put("South", S);
            nameToDirection.put("West", W);
            nameToDirection.put("Northeast", NE);
            nameToDirection.put("Southeast", SE);
            nameToDirection.put("Northwest", NW);
            nameToDirection.put("Southwest", SW);
            nameToDirection.put("North-northeast", NNE);
            nameToDirection.put("East-northeast", ENE);
            nameToDirection.put("South-southeast", SSE);
            nameToDirection.put("East-southeast", ESE);
            nameToDirection.put("North-northwest", NNW);
            nameToDirection.put("West-northwest", WNW);
            nameToDirection.put("South-southwest", SSW);
            nameToDirection.put("West-southwest", WSW);

            // Names
            directionToName.put(N, "North");
            directionToName.put(E, "East");
            directionToName.put(S, "South");
            directionToName.put(W, "West");
            directionToName.put(NE, "Northeast");
            directionToName.put(SE, "Southeast");
            directionToName.put(NW, "Northwest");
            directionToName.put(SW, "Southwest");
            directionToName.put(NNE, "North-northeast");
            directionToName.put(ENE, "East-northeast");
            directionToName.put(SSE, "South-southeast");
            directionToName.put(ESE, "East-southeast");
            directionToName.put(NNW, "North-northwest");
            directionToName.put(WNW, "West-northwest");
            directionToName.put(SSW, "South-southwest");
            directionToName.put(WSW, "West-southwest");
        }

        /**
         * Exact, case-sensitive lookup: "NE" and "Northeast" both give NE, while "northeast" or
         * unknown text gives null rather than a default.
         */
        public static WindDirection fromName(String name) {
            return nameToDirection.get(name);
        }
    }

    /**
     * Conditions resolve in two steps: an icon code maps to a title-case name, and that name maps
     * to a constant.
     */
    public enum WeatherCondition {
        UNKNOWN,
        SUNNY, MOSTLY_SUNNY, PARTLY_SUNNY,
        CLOUDY, MOSTLY_CLOUDY, PARTLY_CLOUDY,
        RAIN, CHANCE_OF_RAIN, RAIN_SHOWER,
        SNOW, CHANCE_OF_SNOW, SNOW_SHOWER,
        STORM, CHANCE_OF_STORM,
        THUNDERSTORM, CHANCE_OF_THUNDERSTORM, SCATTERED_THUNDERSTORM,
        FLURRIES, CHANCE_OF_FLURRY,
        SLEET, CHANCE_OF_SLEET,
        DRIZZLE, CHANCE_OF_DRIZZLE,
        FROZEN_MIX, CHANCE_OF_FROZEN_MIX,
        HAZY, SMOKE, FOG, DUST, ICY, MIST,
        FAIR, CLEAR, WINDY, HOT, WARM, COLD,
        RAIN_SNOW, OVERCAST;

        /**
         * Holds one title-case key for every constant, while iconToName covers only some of them,
         * so constants such as DRIZZLE or WINDY can be reached only by name.
         */
        static HashMap<String, WeatherCondition> nameToCondition = new HashMap<>();
        static HashMap<String, String> iconToName = new HashMap<>();

        static {
            nameToCondition.put("Unknown", UNKNOWN);
            nameToCondition.put("Sunny", SUNNY);
            nameToCondition.put("Mostly Sunny", MOSTLY_SUNNY);
            nameToCondition.put("Partly Sunny", PARTLY_SUNNY);
            nameToCondition.put("Cloudy", CLOUDY);
            nameToCondition.put("Mostly Cloudy", MOSTLY_CLOUDY);
            nameToCondition.put("Partly Cloudy", PARTLY_CLOUDY);
            nameToCondition.put("Rain", RAIN);
            nameToCondition.put("Chance Of Rain", CHANCE_OF_RAIN);
            nameToCondition.put("Rain Shower", RAIN_SHOWER);
            nameToCondition.put("Snow", SNOW);
            nameToCondition.put("Chance Of Snow", CHANCE_OF_SNOW);
            nameToCondition.put("Snow Shower", SNOW_SHOWER);
            nameToCondition.put("Storm", STORM);
            nameToCondition.put("Chance Of Storm", CHANCE_OF_STORM);
            nameToCondition.put("Thunderstorm", THUNDERSTORM);
            nameToCondition.put("Chance Of Thunderstorm", CHANCE_OF_THUNDERSTORM);
            nameToCondition.put("Scattered Thunderstorm", SCATTERED_THUNDERSTORM);
            nameToCondition.put("Flurries", FLURRIES);
            nameToCondition.put("Chance Of Flurries", CHANCE_OF_FLURRY);
            nameToCondition.put("Sleet", SLEET);
            nameToCondition.put("Chance Of Sleet", CHANCE_OF_SLEET);
            nameToCondition.put("Drizzle", DRIZZLE);
            nameToCondition.put("Chance Of Drizzle", CHANCE_OF_DRIZZLE);
            nameToCondition.put("Frozen Mix", FROZEN_MIX);
            nameToCondition.put("Chance Of Frozen Mix", CHANCE_OF_FROZEN_MIX);
            nameToCondition.put("Hazy", HAZY);
            nameToCondition.put("Smoke", SMOKE);
            nameToCondition.put("Fog", FOG);
            nameToCondition.put("Dust", DUST);
            nameToCondition.put("Icy", ICY);
            nameToCondition.put("Mist", MIST);
            nameToCondition.put("Fair", FAIR);
            nameToCondition.put("Clear", CLEAR);
            nameToCondition.put("Windy", WINDY);
            nameToCondition.put("Hot", HOT);
            nameToCondition.put("Warm", WARM);
            nameToCondition.put("Cold", COLD);
            nameToCondition.put("Rain Snow", RAIN_SNOW);
            nameToCondition.put("Overcast", OVERCAST);

            iconToName.put("chanceflurries", "Chance Of Flurries");
            iconToName.put("chancerain", "Chance Of Rain");
            iconToName.put("chancesleet", "Chance Of Sleet");
            iconToName.put("chancesnow", "Chance Of Snow");
            iconToName.put("chancetstorms", "Chance Of Thunderstorm");
            iconToName.put("clear", "Clear");
            iconToName.put("cloudy", "Cloudy");
            iconToName.put("flurries", "Flurries");
            iconToName.put("fog", "Fog");
            iconToName.put("hazy", "Hazy");
            iconToName.put("mostlycloudy", "Mostly Cloudy");
            iconToName.put("mostlysunny", "Mostly Sunny");
            iconToName.put("partlycloudy", "Partly Cloudy");
            iconToName.put("partlysunny", "Partly Sunny");
            iconToName.put("rain", "Rain");
            iconToName.put("sleet", "Sleet");
            iconToName.put("snow", "Snow");
            iconToName.put("sunny", "Sunny");
            iconToName.put("tstorms", "Thunderstorm");
            iconToName.put("unknown", "Unknown");
        }

        /**
         * An unmapped or null icon yields UNKNOWN; "chancetstorms" becomes "Chance Of
         * Thunderstorm" and then CHANCE_OF_THUNDERSTORM.
         */
        static WeatherCondition fromIcon(String icon) {
            String name = iconToName.get(icon);
            return TextUtils.isEmpty(name) ? UNKNOWN : fromName(name);
        }

        /**
         * Exact, case-sensitive match: "Mostly Sunny" gives MOSTLY_SUNNY, while "mostly sunny" or
         * null gives UNKNOWN instead of null.
         */
        static WeatherCondition fromName(String name) {
            WeatherCondition result = nameToCondition.get(name);
            return result == null ? UNKNOWN : result;
        }
    }

    /**
     * Checked exception carrying the description from response.error; WeatherQuery logs it and
     * reports failure to its callback.
     */
    public static final class ResponseParseException extends Exception {
        public ResponseParseException(String msg) {
            super(msg);
        }
    }
}
