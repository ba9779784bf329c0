/*
 * Loads data for one city with BitmapLoader.load against the activity cache and finds that city's
 * position in the list. It then passes both on to the main thread as a PostDetailsRunnable, which
 * starts the hand-off ending in ApplyLoadedDataRunnable.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.weather.WeatherActivity;

import java.util.List;

public final class DetailLoader implements Runnable {
    private final WeatherActivity.WeatherAdapter adapter;
    private final SavedCity weatherItem;
    private final List itemList;
    private final WeatherActivity.PositionCallback callback;

    public DetailLoader(WeatherActivity.WeatherAdapter adapter, SavedCity item, List itemList, WeatherActivity.PositionCallback callback) {
        this.adapter = adapter;
        this.weatherItem = item;
        this.itemList = itemList;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List details = BitmapLoader.load(weatherItem, adapter.activity.cache);

        // indexOf uses SavedCity.equals. A match is any entry with the same rowId, and any local
        // city matches the first local entry.
        int itemIndex = itemList.indexOf(weatherItem);
        // Mirrors the index for right-to-left layouts: size 5 and index 1 gives 3. An item that is
        // not in the list (-1) becomes size.
        if (DisplayUtils2.isRtl()) itemIndex = itemList.size() - 1 - itemIndex;

        // The loaded list goes into PostDetailsRunnable's items slot and the city list into its
        // details slot, following the constructor's parameter order.
        ThreadUtils.runOnMainThread(new PostDetailsRunnable(adapter, itemIndex, details, itemList, callback));
    }
}
