/*
 * Applies a finished load on the activity: it caches one list per page index, swaps the adapter
 * contents, refreshes the views and then reports the local city's position. PostDetailsRunnable
 * builds it and posts it through WeatherActivity.postToActivity. From DetailLoader's call, items
 * is the list BitmapLoader.load returned and details is the city list DetailLoader was given.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.weather.WeatherActivity;

import java.util.List;

final class ApplyLoadedDataRunnable implements Runnable {
    private final WeatherActivity.WeatherAdapter adapter;
    private final int index;
    private final List items;
    private final List details;
    private final WeatherActivity.PositionCallback callback;

    ApplyLoadedDataRunnable(WeatherActivity.WeatherAdapter adapter, int index, List items, List details, WeatherActivity.PositionCallback callback) {
        this.adapter = adapter;
        this.index = index;
        this.items = items;
        this.details = details;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WeatherActivity.WeatherAdapter adapter = this.adapter;
        int index = this.index;
        List items = this.items;
        List details = this.details;
        WeatherActivity.PositionCallback callback = this.callback;

        adapter.activity.cache.itemsByPage.put(index, items);
        adapter.items.clear();
        adapter.items.addAll(details);

        // The flag is only ever set to true here; an empty list leaves any earlier value in place.
        if (!details.isEmpty()) {
            PrefsManager.get(AppContext.context).putBoolean("weather.first.data.loaded", true);
        }

        adapter.activity.updateViews();
        adapter.notifyDataSetChanged();
        adapter.activity.cache.updateCurrentPage();

        // Stays -1 when no entry is local, and the loop stops at the first local one. Every
        // element must be a SavedCity, or the cast fails.
        int localCityPosition = -1;
        int size = details.size();
        for (int i = 0; i < size; i++) {
            if (((SavedCity) details.get(i)).isLocal) {
                localCityPosition = i;
                break;
            }
        }

        // A null callback skips the position report; the adapter and cache updates above have
        // already happened.
        if (callback != null) {
            callback.onPosition(localCityPosition);
        }
    }
}
