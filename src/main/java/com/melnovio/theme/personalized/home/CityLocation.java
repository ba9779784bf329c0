package com.melnovio.theme.personalized.home;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Representation of a city location, as returned by the AutoComplete API.
 */
public final class CityLocation {
    // Special value to indicate unset values in the object
    public static int UNSET_VALUE = -999;

    // Location code
    public String code;

    // Name of location
    public String name;

    // Country
    private String country;

    // Latitude
    private double latitude;

    // Longitude
    private double longitude;

    /**
     * Constructs an instance from a json object returned by the API.
     * @param json - The CityLocation (from json)
     */
    public CityLocation(JSONObject json) {
        // optString returns "" for a missing key, so code, name and country are never null.
        code = json.optString("l");
        if (code.isEmpty()) {
            // TODO: missing code
        }
        name = json.optString("name");
        if (name.isEmpty()) {
            // TODO: missing city
        }
        country = json.optString("c");
        if (country.isEmpty()) {
            // TODO: missing country
        }
        // Missing or non-numeric coordinates become UNSET_VALUE (-999).
        latitude = json.optDouble("lat", UNSET_VALUE);
        longitude = json.optDouble("lon", UNSET_VALUE);
    }

    @Override
    public String toString() {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(),
                "%s: %s at (%.4f, %.4f)", name, code, latitude, longitude);
    }

}
