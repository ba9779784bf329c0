/*
 * Filters search results against saved cities on whatever thread runs this task, then hands the
 * filtered list to the adapter on the main thread.
 */
package com.melnovio.theme.personalized.home.weather;

import com.melnovio.theme.personalized.home.CitySearchResults;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.util.List;

final class CitySearchTask implements Runnable {

    final CitySearchActivity.ResultsAdapter outer;
    final CitySearchResults results;

    CitySearchTask(CitySearchActivity.ResultsAdapter outer, CitySearchResults results) {
        this.outer = outer;
        this.results = results;
    }

    @Override
    public final void run() {
        final List list = outer.excludeSaved(results.getCities());

        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public final void run() {
                // A null list from excludeSaved leaves the adapter's current cities untouched.
                if (list != null) {
                    outer.setCities(list);
                }
            }
        });
    }
}
