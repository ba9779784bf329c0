/*
 * Cancels the activity's running search request, if there is one, and empties the results list.
 */
package com.melnovio.theme.personalized.home.weather;

import com.melnovio.theme.personalized.home.FinishCallback;

final class CitySearchFinishCallback implements FinishCallback {

    final CitySearchActivity activity;

    CitySearchFinishCallback(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        if (activity.searchRequest != null) {
            activity.searchRequest.cancel();
            // The adapter is cleared only when a request existed; with none, nothing happens.
            activity.resultsAdapter.clear();
        }
    }
}
