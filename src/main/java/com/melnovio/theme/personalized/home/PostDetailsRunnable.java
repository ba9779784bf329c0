/*
 * Forwards a finished load to the activity. DetailLoader runs it through
 * ThreadUtils.runOnMainThread, and it wraps its five values unchanged in an
 * ApplyLoadedDataRunnable posted via WeatherActivity.postToActivity.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.weather.WeatherActivity;

import java.util.List;

final class PostDetailsRunnable implements Runnable {
    private final WeatherActivity.WeatherAdapter adapter;
    private final int index;
    private final List items;
    private final List details;
    private final WeatherActivity.PositionCallback callback;

    PostDetailsRunnable(WeatherActivity.WeatherAdapter adapter, int index, List items, List details, WeatherActivity.PositionCallback callback) {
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
        // The values are passed in the same order the constructor received them, so no slot is
        // swapped at this step.
        WeatherActivity.postToActivity(adapter.activity, new ApplyLoadedDataRunnable(adapter, index, items, details, callback));
    }
}
