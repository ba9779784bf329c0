/*
 * Search callback that puts the results into the activity's adapter, or clears the adapter on
 * failure, then refreshes the activity's status display.
 */
package com.melnovio.theme.personalized.home.weather;

import com.melnovio.theme.personalized.home.CitySearchResults;
import com.melnovio.theme.personalized.home.SearchCallback;

final class CitySearchCallback implements SearchCallback {

    final CitySearchActivity activity;

    CitySearchCallback(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final boolean success, final CitySearchResults results) {
        // Clearing the pending flag before updateStatus lets the status show that this search has
        // answered.
        if (activity.searchState.pending) {
            activity.searchState.pending = false;
        }

        if (success) {
            activity.resultsAdapter.showResults(results);
        } else {
            activity.resultsAdapter.clear();
        }

        activity.updateStatus();
    }
}
