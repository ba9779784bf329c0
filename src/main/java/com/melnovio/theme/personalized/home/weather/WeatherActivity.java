package com.melnovio.theme.personalized.home.weather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AddCityClickListener;
import com.melnovio.theme.personalized.home.BitmapLoader;
import com.melnovio.theme.personalized.home.CubicSplineInterpolator;
import com.melnovio.theme.personalized.home.CurrentWeather;
import com.melnovio.theme.personalized.home.HourlyForecast;
import com.melnovio.theme.personalized.home.PermissionHelper;
import com.melnovio.theme.personalized.home.DetailLoader;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SavedCity;
import com.melnovio.theme.personalized.home.SwipeLayout;
import com.melnovio.theme.personalized.home.TemperatureUnitHelper;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.WeatherClockManager;
import com.melnovio.theme.personalized.home.WeatherCallback;
import com.melnovio.theme.personalized.home.WeatherDay;
import com.melnovio.theme.personalized.home.WeatherResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather detail: a page per saved city (the local one among them) with its current weather,
 * its daily forecast and, behind the pages, the animation of its weather; under them a row per city
 * (a tap shows its page, a delete takes it away) and a button that adds one.
 */
public class WeatherActivity extends Activity implements HourlyForecastCurve.CurveEnabledCheck {

    /** Told the page of the local city once the cities are loaded (-1 without one). */
    public interface PositionCallback {
        void onPosition(int position);
    }

    /** The animation view, which keeps each page's layers. */
    public WeatherAnimView cache;
    public int maxCities = 10;
    ViewPager pager;
    WeatherAdapter adapter;
    WeatherDetailPage detailPage;
    private TextView emptyView;
    private LinearLayout cityList;
    private final Handler handler = new Handler();
    private boolean destroyed;
    private boolean positioned;

    /** Runs r on the activity's thread unless the activity is gone. */
    public static void postToActivity(final WeatherActivity activity, final Runnable r) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.destroyed) {
                    r.run();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);
        cache = (WeatherAnimView) findViewById(R.id.weather_anim);
        pager = (ViewPager) findViewById(R.id.weather_pager);
        emptyView = (TextView) findViewById(R.id.weather_empty);
        cityList = (LinearLayout) findViewById(R.id.weather_city_list);
        adapter = new WeatherAdapter(this);
        pager.setAdapter(adapter);
        cache.viewPager = pager;
        pager.addOnPageChangeListener(cache);
        findViewById(R.id.weather_add_city).setOnClickListener(new AddCityClickListener(adapter));
        detailPage = new WeatherDetailPage(this, findViewById(R.id.weather_location_banner));
    }

    /** Location allowed from the banner: it goes, and the local city is fetched and shown. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.handleResult(this, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            detailPage.setLocationPermissionRationaleVisibility(false);
            WeatherClockManager.getInstance().refresh(new WeatherCallback() {
                @Override
                public void onResult(boolean success, WeatherResponse response) {
                    loadCities();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCities();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        cache.resetItems();
        super.onDestroy();
    }

    /** Reads the saved cities, then works out each city's page on a background thread. */
    void loadCities() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<SavedCity> cities = new ArrayList<>();
                Cursor cursor = getContentResolver().query(WeatherDataProvider.CONTENT_URI, null, null, null, "rank ASC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            SavedCity city = new SavedCity(cursor);
                            city.parseWeatherData();
                            cities.add(city);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                showCities(cities);
            }
        });
    }

    /** Works out each city's page and shows them (on a background thread). */
    void showCities(final List<SavedCity> cities) {
        if (cities.isEmpty()) {
            postToActivity(WeatherActivity.this, new Runnable() {
                @Override
                public void run() {
                    adapter.items.clear();
                    updateViews();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        for (SavedCity city : cities) {
            new DetailLoader(adapter, city, cities, new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    if (!positioned && position >= 0) {
                        positioned = true;
                        pager.setCurrentItem(position, false);
                    }
                }
            }).run();
        }
    }

    @Override
    public boolean isCurveEnabled() {
        return true;
    }

    /**
     * Shows the empty text while there is no city; after a failed refresh, that it failed; and a row
     * per city: a tap shows its page, a delete (the row deletes the city) shows the others'.
     */
    public void updateViews() {
        emptyView.setText(WeatherClockManager.getInstance().state == WeatherClockManager.State.FAILED
                ? R.string.weather_unavailable : R.string.weather_no_city);
        emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        cityList.removeAllViews();
        for (final SavedCity city : adapter.items) {
            CityListItem row = (CityListItem) getLayoutInflater().inflate(R.layout.weather_city_item, cityList, false);
            row.bind(city);
            row.setOnViewClickListener(new CityListItem.ItemActionListener() {
                @Override
                public void onItemClick() {
                    pager.setCurrentItem(adapter.items.indexOf(city));
                }

                @Override
                public void onItemRemove(SwipeLayout swipeLayout) {
                    cityList.removeView(swipeLayout);
                    final List<SavedCity> rest = new ArrayList<>(adapter.items);
                    rest.remove(city);
                    cache.resetItems();
                    cache.itemsByPage.clear();
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            showCities(rest);
                        }
                    });
                }
            });
            cityList.addView(row);
        }
    }

    /** A page per saved city. */
    public static class WeatherAdapter extends PagerAdapter {
        public final WeatherActivity activity;
        public final Context context;
        public final List<SavedCity> items = new ArrayList<>();

        WeatherAdapter(WeatherActivity activity) {
            this.activity = activity;
            this.context = activity;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(context).inflate(R.layout.weather_page, container, false);
            bind(page, items.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void bind(View page, SavedCity city) {
            WeatherResponse weather = city.weatherData;
            ((TextView) page.findViewById(R.id.weather_city)).setText(city.displayName);
            TextView temp = (TextView) page.findViewById(R.id.weather_temp);
            TextView condition = (TextView) page.findViewById(R.id.weather_condition);
            TextView forecast = (TextView) page.findViewById(R.id.weather_forecast);
            if (weather == null || weather.currentCondition == null) {
                temp.setText(null);
                condition.setText(R.string.weather_unavailable);
                forecast.setText(null);
                return;
            }
            boolean fahrenheit = TemperatureUnitHelper.isFahrenheit();
            CurrentWeather current = weather.currentCondition;
            temp.setText(BitmapLoader.format(fahrenheit ? current.tempF : current.tempC));
            condition.setText(current.description);
            StringBuilder days = new StringBuilder();
            if (weather.dailyForecasts != null) {
                for (WeatherDay day : weather.dailyForecasts) {
                    if (days.length() > 0) {
                        days.append('\n');
                    }
                    days.append(BitmapLoader.format(day.getWeekday())).append("  ")
                            .append(BitmapLoader.format(fahrenheit ? day.getLowTempF() : day.getLowTempC())).append(" / ")
                            .append(BitmapLoader.format(fahrenheit ? day.getHighTempF() : day.getHighTempC()));
                }
            }
            forecast.setText(days);
            bindHourly((HourlyForecastScrollView) page.findViewById(R.id.weather_hourly), weather, fahrenheit);
        }

        /** The hourly temperatures as a curve, with each hour's icon under it. */
        private void bindHourly(HourlyForecastScrollView hourly, WeatherResponse weather, boolean fahrenheit) {
            List<HourlyForecast> hours = weather.hourlyForecasts;
            if (hours == null || hours.size() < 2) {
                hourly.setVisibility(View.GONE);
                return;
            }
            HourlyForecastCurve curve = hourly.curveView;
            curve.temperatures.clear();
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (HourlyForecast hour : hours) {
                float temp = fahrenheit ? hour.getTempEnglish() : hour.getTempMetric();
                curve.temperatures.add(temp);
                min = Math.min(min, temp);
                max = Math.max(max, temp);
            }
            curve.minTemp = min - 1;
            curve.maxTemp = max + 1;
            curve.spline = new CubicSplineInterpolator(hours.size() + 2);
            curve.dataReady = true;
            curve.setProgress(0.92f);
            hourly.iconsView.items = new ArrayList<>(hours);
            hourly.iconsView.iconResolver = new SavedCity.LayoutIndices(weather.currentCondition);
            curve.requestLayout();
            hourly.iconsView.requestLayout();
        }
    }
}
