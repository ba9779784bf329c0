package com.melnovio.theme.personalized.home;

/**
 * CitySearchListener passes null results on every failure path.
 */
public interface SearchCallback {
    /**
     * Called when the city search completes.
     * @param status If true, the status was a success, otherwise failed.
     * @param results deserialized entity in response to a http query.
     */
    void onResult(boolean status, CitySearchResults results);
}
