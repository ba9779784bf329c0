package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.melnovio.theme.personalized.home.weather.WeatherDataProvider;

import java.util.Map;

/**
 * Holds the weather that the clock widget and the greeting show: the top-ranked stored city's
 * report, its current condition and the state of the last update. refresh() locates the device,
 * queries the weather server, stores the result as the local city and reloads it.
 */
public final class WeatherClockManager {

    public enum State {
        IDLE, UPDATING, SUCCEEDED, FAILED
    }

    private static final WeatherClockManager INSTANCE = new WeatherClockManager();

    public volatile State state = State.IDLE;
    public volatile long lastUpdateTime;
    public volatile CurrentWeather condition;
    public volatile WeatherResponse weatherData;
    public WeatherResponse.WeatherCondition weatherCode = WeatherResponse.WeatherCondition.UNKNOWN;
    public Activity desktop;
    private boolean ready;

    public static WeatherClockManager getInstance() {
        return INSTANCE;
    }

    private WeatherClockManager() {
    }

    public WeatherResponse getData() {
        return weatherData;
    }

    public WeatherResponse getCurrentWeather() {
        return weatherData;
    }

    public int getWeatherIconResId() {
        return com.melnovio.theme.personalized.home.screengreeting.WeatherUnitView.getIconRes(weatherCode);
    }

    /** The display name of a condition, e.g. "Mostly Sunny". */
    public String getWeatherText(WeatherResponse.WeatherCondition code) {
        for (Map.Entry<String, WeatherResponse.WeatherCondition> entry
                : WeatherResponse.WeatherCondition.nameToCondition.entrySet()) {
            if (entry.getValue() == code) {
                return entry.getKey();
            }
        }
        return "Unknown";
    }

    /** Reads the stored top city into this manager without notifying. */
    public void load() {
        ThreadUtils.execute(new WeatherLoadTask(this, AppContext.getContext(), false));
    }

    public void notifyWeatherChanged() {
        CurrentWeather current = condition;
        weatherCode = current == null || current.conditionIcon == null
                ? WeatherResponse.WeatherCondition.UNKNOWN : current.conditionIcon;
        EventBus.post("weather_condition_changed");
    }

    public void refresh() {
        refresh(null);
    }

    /** Queries the weather at the last known, unexpired location; the callback hears the outcome. */
    public void refresh(final WeatherCallback callback) {
        final Context context = AppContext.getContext();
        Location location = LocationFinder.getLastKnownLocation();
        if (location == null) {
            state = State.FAILED;
            notifyWeatherChanged();
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        state = State.UPDATING;
        new WeatherQuery(location.getLatitude(), location.getLongitude(), new WeatherCallback() {
            @Override
            public void onResult(final boolean success, final WeatherResponse response) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            saveLocalCity(context, new SavedCity(response, true));
                            lastUpdateTime = System.currentTimeMillis();
                            state = State.SUCCEEDED;
                            new WeatherLoadTask(WeatherClockManager.this, context, true).run();
                        } else {
                            state = State.FAILED;
                        }
                        if (callback != null) {
                            ThreadUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(success, response);
                                }
                            });
                        }
                    }
                });
            }
        }).execute();
    }

    /** The desktop finished binding its pages: the stored weather is read in for its clock. */
    public void markReady() {
        if (!ready) {
            ready = true;
            load();
        }
    }

    /** Whether the weather clock widget is on the desktop. */
    public boolean hasWeatherWidget() {
        return ComponentUid.findClockWeatherCell() != null;
    }

    private static void saveLocalCity(Context context, SavedCity city) {
        ContentValues values = city.toContentValues();
        int updated = context.getContentResolver().update(WeatherDataProvider.CITIES_URI, values,
                "isLocal = ?", new String[]{"1"});
        if (updated == 0) {
            context.getContentResolver().insert(WeatherDataProvider.CITIES_URI, values);
        }
    }
}
