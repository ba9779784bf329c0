/*
 * Runnable that queries the weather content provider for the single lowest-rank row and parses its
 * "weather" JSON column. The parsed result is stored directly into the manager's condition and
 * weatherData fields. When the task was built with refresh set, it then calls the manager's
 * notifyWeatherChanged. Tracing brackets the whole load.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.weather.WeatherDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

final class WeatherLoadTask implements Runnable {

    private final WeatherClockManager manager;
    private final Context context;
    private final boolean refresh;

    @Override
    public void run() {
        TraceUtil.beginTrace("WeatherClockManager#loadWeather");
        try {
            // 取排序最靠前的一条天气记录
            Cursor cursor = context.getContentResolver()
                    .query(WeatherDataProvider.CONTENT_URI, new String[]{"weather"}, null, null, "rank ASC LIMIT 1");
            // A null cursor skips everything, including the notification.
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndex("weather"));
                        // TextUtils.isEmpty covers both null and "". Empty data clears condition
                        // but leaves weatherData unchanged.
                        if (TextUtils.isEmpty(json)) {
                            manager.condition = null;
                        } else {
                            JSONObject object = new JSONObject(json);
                            WeatherResponse weatherData;
                            try {
                                weatherData = new WeatherResponse(object);
                            } catch (WeatherResponse.ResponseParseException e) {
                                // A parse failure is logged and clears condition, while
                                // weatherData keeps its previous value.
                                manager.condition = null;
                                ErrorLogger.log(e);
                                weatherData = null;
                            }
                            if (weatherData != null) {
                                manager.condition = weatherData.currentCondition;
                                manager.weatherData = weatherData;
                            }
                        }
                        // The notification fires for empty or unparseable data too. It is skipped
                        // when no row exists, and when the text is not valid JSON, because the
                        // JSONException jumps past it.
                        if (refresh) {
                            manager.notifyWeatherChanged();
                        }
                    }
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                } finally {
                    // Once a cursor is obtained, it is closed on every path, including exceptions.
                    cursor.close();
                }
            }
        } finally {
            // Ending the trace in finally keeps the begin and end calls paired even if the query
            // throws.
            TraceUtil.endTrace();
        }
    }

    WeatherLoadTask(WeatherClockManager manager, Context context, boolean refresh) {
        this.manager = manager;
        this.context = context;
        this.refresh = refresh;
    }
}
