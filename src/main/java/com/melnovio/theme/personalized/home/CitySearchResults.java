package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CitySearchResults {
    /**
     * A parsed instance of the autocomplete response from the Autocomplete API.
     */

    protected String query = "";
    protected List<CityLocation> cities = new ArrayList<>();

    /**
     * Leaves an empty query and an empty list.
     */
    public CitySearchResults() {
    }

    /**
     * Deserialize an instance from JSON object
     *
     * @param searchFor the search query to search for
     * @param data - The json data object of the autocomplete response
     */
    public CitySearchResults(String searchFor, JSONObject data) {
        query = searchFor;
        // Null data or a missing "RESULTS" array yields an empty list rather than an error.
        if (data != null) {
            JSONArray results = data.optJSONArray("RESULTS");
            if (results != null) {
                int entryCount = results.length();
                for (int i = 0; i < entryCount; i++) {
                    // optJSONObject returns null for entries that are not objects, and that value
                    // is passed on to CityLocation.
                    JSONObject city = results.optJSONObject(i);
                    cities.add(new CityLocation(city));
                }
            }
        }
    }

    /**
     * Searched for keyword(s), as passed to this request.
     * @return The query used for the search
     */
    public final String getQuery() {
        return query;
    }

    /**
     * Gets the list of resolved cities from the search results
     * @return All the cities that were resolved for the query
     */
    public final List<CityLocation> getCities() {
        // Returns the backing list, so changes made by the caller affect this instance.
        return cities;
    }

    @Override
    public String toString() {
        return "" + cities;
    }
}
