package com.melnovio.theme.personalized.home.weather;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.CityLocation;
import com.melnovio.theme.personalized.home.CitySearch;
import com.melnovio.theme.personalized.home.CitySearchResults;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SavedCity;
import com.melnovio.theme.personalized.home.WeatherClockManager;
import com.melnovio.theme.personalized.home.WeatherResponse;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockView;

import localserver.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather jobs against the loopback weather server that the shipped config names: the clock
 * widget's refresh (location, query, stored local city, reload) and the city search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeatherJobsTest.App.class)
public class WeatherJobsTest {

    /** The application as LauncherApplication sets it up: AppContext reading config-r.ya. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        // As LauncherApplication does at its start (another test's application may be left in it).
        com.melnovio.theme.personalized.home.Router.init(RuntimeEnvironment.getApplication());
        server = new WeatherServer(18470);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void setLocation(double lat, double lon) {
        setLocation(lat, lon, System.currentTimeMillis());
    }

    private static void setLocation(double lat, double lon, long time) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static int countLocalRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                WeatherDataProvider.CITIES_URI, null, "isLocal = 1", null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void refreshQueriesTheLocationStoresTheLocalCityAndLoadsIt() throws Exception {
        setLocation(48.85, 2.35);
        WeatherClockManager manager = WeatherClockManager.getInstance();
        AtomicReference<Boolean> result = new AtomicReference<>();
        manager.refresh((success, response) -> result.set(success));
        await(() -> result.get() != null && manager.weatherData != null);

        assertTrue(result.get());
        assertEquals(WeatherClockManager.State.SUCCEEDED, manager.state);
        WeatherResponse weather = manager.getCurrentWeather();
        assertEquals("Paris", weather.currentCondition.city);
        assertEquals(10, weather.dailyForecasts.size());
        assertEquals(24, weather.hourlyForecasts.size());
        assertEquals(weather.currentCondition.conditionIcon, manager.weatherCode);
        assertFalse(manager.getWeatherText(manager.weatherCode).isEmpty());
        assertEquals(1, countLocalRows());

        // A new place replaces the local city's row instead of adding one.
        setLocation(51.5, -0.12);
        result.set(null);
        manager.refresh((success, response) -> result.set(success));
        await(() -> result.get() != null && "London".equals(manager.getCurrentWeather().currentCondition.city));
        assertEquals(1, countLocalRows());
    }

    /**
     * The weather detail has a page per saved city with its weather and the animation
     * layers of its condition; a city whose query failed shows the unavailable state; adding a
     * city past the maximum shows the toast, otherwise opens the search.
     */
    @Test
    public void weatherDetailShowsEachCityAndItsAnimation() throws Exception {
        setLocation(48.85, 2.35);
        AtomicReference<Boolean> result = new AtomicReference<>();
        WeatherClockManager.getInstance().refresh((success, response) -> result.set(success));
        await(() -> result.get() != null);
        ContentValues failed = new ContentValues();
        failed.put("queryId", "zmw:00000.1.99999");
        failed.put("displayName", "Nowhere");
        failed.put("rank", 5);
        RuntimeEnvironment.getApplication().getContentResolver().insert(WeatherDataProvider.CITIES_URI, failed);

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        await(() -> activity.adapter.getCount() == 2 && activity.cache.itemsByPage.size() == 2);
        assertTrue(activity.cache.itemsByPage.get(0).get(0) instanceof com.melnovio.theme.personalized.home.SkylineWeatherLayer);
        assertTrue(activity.cache.itemsByPage.get(1).isEmpty());

        android.view.View paris = (android.view.View) activity.adapter.instantiateItem(new FrameLayout(activity), 0);
        assertEquals("Paris", ((TextView) paris.findViewById(R.id.weather_city)).getText().toString());
        assertTrue(((TextView) paris.findViewById(R.id.weather_temp)).getText().toString().endsWith("\u00B0"));
        assertEquals(10, ((TextView) paris.findViewById(R.id.weather_forecast)).getText().toString().split("\n").length);
        HourlyForecastScrollView hourly = (HourlyForecastScrollView) paris.findViewById(R.id.weather_hourly);
        assertEquals(24, hourly.curveView.temperatures.size());
        assertEquals(24, hourly.iconsView.items.size());
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        paris.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly));
        paris.layout(0, 0, 1080, 1920);
        paris.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
        android.view.View nowhere = (android.view.View) activity.adapter.instantiateItem(new FrameLayout(activity), 1);
        assertEquals(activity.getString(R.string.weather_unavailable),
                ((TextView) nowhere.findViewById(R.id.weather_condition)).getText().toString());

        activity.findViewById(R.id.weather_add_city).performClick();
        assertEquals(CitySearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Past the maximum the toast shows instead, and no search opens.
        activity.maxCities = 1;
        activity.findViewById(R.id.weather_add_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.aaj), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The hourly curve draws a warmer hour (20°) higher than a colder one (10°). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hourlyCurveDrawsWarmerHoursHigher() {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        HourlyForecastCurve curve = new HourlyForecastCurve(activity);
        curve.temperatures.add(10f);
        curve.temperatures.add(20f);
        curve.minTemp = 9f;
        curve.maxTemp = 21f;
        curve.spline = new com.melnovio.theme.personalized.home.CubicSplineInterpolator(4);
        curve.dataReady = true;
        curve.setProgress(0.92f);
        curve.layout(0, 0, 400, 300);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        curve.draw(new android.graphics.Canvas(bitmap));
        assertTrue(topDrawnRow(bitmap, 200, 400) < topDrawnRow(bitmap, 0, 200));
    }

    private static int topDrawnRow(android.graphics.Bitmap bitmap, int fromX, int toX) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = fromX; x < toX; x++) {
                if (android.graphics.Color.alpha(bitmap.getPixel(x, y)) != 0) return y;
            }
        }
        return bitmap.getHeight();
    }

    /**
     * The clock widget on a page fetches and shows the weather by itself; a failed
     * refresh says so on the widget and on the detail.
     */
    @Test
    public void theClockWidgetFillsItselfAndAFailedRefreshSaysSo() throws Exception {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        WeatherClockView clock = new WeatherClockView(host);
        host.setContentView(clock);
        TextView weather = (TextView) clock.getChildAt(2);
        String failed = host.getString(R.string.weather_unavailable);
        await(() -> failed.equals(weather.getText().toString()));
        WeatherActivity detail = Robolectric.setupActivity(WeatherActivity.class);
        await(() -> failed.equals(((TextView) detail.findViewById(R.id.weather_empty)).getText().toString()));

        setLocation(48.85, 2.35);
        clock.refreshWeather();
        WeatherClockManager manager = WeatherClockManager.getInstance();
        await(() -> manager.state == WeatherClockManager.State.SUCCEEDED
                && manager.getWeatherText(manager.weatherCode).equals(weather.getText().toString()));
        assertTrue(clock.getChildAt(3).isEnabled());
    }

    @Test
    public void refreshWithoutAFreshLocationFails() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        WeatherClockManager.getInstance().refresh((success, response) -> result.set(success));
        assertFalse(result.get());
        assertEquals(WeatherClockManager.State.FAILED, WeatherClockManager.getInstance().state);

        // A last known fix older than the 30 minutes' expiry is not used.
        setLocation(48.85, 2.35, System.currentTimeMillis() - 31 * 60 * 1000L);
        result.set(null);
        WeatherClockManager.getInstance().refresh((success, response) -> result.set(success));
        assertFalse(result.get());
    }

    @Test
    public void citySearchListsTheMatchingCities() throws Exception {
        AtomicReference<CitySearchResults> found = new AtomicReference<>();
        AtomicReference<Boolean> status = new AtomicReference<>();
        new CitySearch("new", (ok, results) -> {
            status.set(ok);
            found.set(results);
        }).execute();
        await(() -> status.get() != null);
        assertTrue(status.get());
        assertEquals("new", found.get().getQuery());
        assertEquals(2, found.get().getCities().size());
        assertEquals("New York", found.get().getCities().get(0).name);
        assertNotNull(found.get().getCities().get(1).code);

        // Nothing matches: the server reports an error and the search fails.
        status.set(null);
        new CitySearch("zzz", (ok, results) -> status.set(ok)).execute();
        await(() -> status.get() != null);
        assertFalse(status.get());
    }

    @Test
    public void searchScreenAddsTheTappedCityAndHidesSavedOnes() throws Exception {
        // The detail opens the search from its Add city button and is paused under it.
        org.robolectric.android.controller.ActivityController<WeatherActivity> detail =
                Robolectric.buildActivity(WeatherActivity.class).setup();
        detail.pause().stop();
        CitySearchActivity activity = Robolectric.setupActivity(CitySearchActivity.class);
        ListView list = activity.findViewById(R.id.city_search_results);
        ((EditText) activity.findViewById(R.id.city_search_input)).setText("lo");
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("London", ((CityLocation) list.getAdapter().getItem(0)).name);

        shadowOf(list).performItemClick(0);
        // It closes once the city is stored, so the detail shows it on return.
        await(activity::isFinishing);
        assertEquals(1, countRows("displayName = 'London' AND isLocal = 0"));
        // Back on the detail, its resume reloads the cities: London's page is there.
        detail.restart().resume();
        await(() -> detail.get().adapter.getCount() == 1);
        assertEquals("London", detail.get().adapter.items.get(0).displayName);

        // Searching again leaves the saved city out.
        CitySearchActivity again = Robolectric.setupActivity(CitySearchActivity.class);
        ListView list2 = again.findViewById(R.id.city_search_results);
        ((EditText) again.findViewById(R.id.city_search_input)).setText("lo");
        await(() -> !again.searchState.pending && list2.getAdapter().getCount() == 1);
        assertEquals("Los Angeles", ((CityLocation) list2.getAdapter().getItem(0)).name);
    }

    private static int countRows(String selection) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                WeatherDataProvider.CITIES_URI, null, selection, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void swipedCityRowDeletesItsCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("queryId", "zmw:00000.1.07156");
        values.put("displayName", "Paris");
        context.getContentResolver().insert(WeatherDataProvider.CITIES_URI, values);
        Cursor cursor = context.getContentResolver().query(WeatherDataProvider.CITIES_URI, null, null, null, null);
        cursor.moveToFirst();
        SavedCity city = new SavedCity(cursor);
        cursor.close();

        // The row as its layout holds it: the menu first, then the content with handle, title, delete.
        CityListItem row = new CityListItem(context, null);
        FrameLayout menu = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        for (int id : new int[]{R.id.bh0, R.id.bh1, R.id.bh2}) {
            android.view.View child = id == R.id.bh1 ? new TextView(context) : new ImageView(context);
            child.setId(id);
            content.addView(child);
        }
        row.addView(menu);
        row.addView(content);
        row.onFinishInflate();
        new FrameLayout(context).addView(row);
        row.bind(city);
        assertEquals("Paris", ((TextView) content.findViewById(R.id.bh1)).getText().toString());

        menu.performClick();
        await(() -> countRows(null) == 0);
    }

    /** The detail's city rows: London's delete takes its city and page away; Paris (local) has none. */
    @Test
    public void theDetailListsTheSavedCitiesAndDeletesLondon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[][] cities = {{"Paris", "1"}, {"London", "0"}};
        for (String[] city : cities) {
            ContentValues values = new ContentValues();
            values.put("queryId", city[0]);
            values.put("displayName", city[0]);
            values.put("isLocal", Integer.parseInt(city[1]));
            context.getContentResolver().insert(WeatherDataProvider.CITIES_URI, values);
        }
        WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
        LinearLayout rows = activity.findViewById(R.id.weather_city_list);
        await(() -> activity.cache.itemsByPage.size() == 2 && rows.getChildCount() == 2);
        CityListItem paris = (CityListItem) rows.getChildAt(0);
        CityListItem london = (CityListItem) rows.getChildAt(1);
        assertEquals(android.view.View.INVISIBLE, paris.findViewById(R.id.bh2).getVisibility());
        ((android.view.View) london.findViewById(R.id.bh1).getParent()).performClick();
        assertEquals(1, activity.pager.getCurrentItem());

        london.findViewById(R.id.bh2).performClick();
        london.getChildAt(0).performClick();
        await(() -> countRows(null) == 1 && activity.adapter.getCount() == 1 && rows.getChildCount() == 1);
        assertEquals("Paris", activity.adapter.items.get(0).displayName);
        assertEquals("Paris", ((TextView) rows.getChildAt(0).findViewById(R.id.bh1)).getText().toString());
    }

    @Test
    public void horoscopeGuideOpensTheChosenSignWithTodayFromTheServerAndItsCharacteristics() throws Exception {
        com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity guide = Robolectric
                .buildActivity(com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity.class).setup().get();
        android.support.v7.widget.RecyclerView grid = guide.findViewById(R.id.ul);
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The fifth cell is Leo: tapping it saves the sign and opens its detail.
        android.view.View leo = grid.getChildAt(4);
        assertEquals("Leo", ((TextView) leo.findViewById(R.id.aq0)).getText().toString());
        leo.performClick();
        android.content.Intent detail = shadowOf(guide).getNextStartedActivity();
        assertEquals(4, detail.getIntExtra("bundle_horoscope_index", -1));
        assertTrue(guide.isFinishing());
        assertEquals(4, com.melnovio.theme.personalized.home.PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS)
                .getInt("user_horoscope", -1));

        com.melnovio.theme.personalized.home.horoscope.HoroscopeDetailActivity activity = Robolectric
                .buildActivity(com.melnovio.theme.personalized.home.horoscope.HoroscopeDetailActivity.class, detail)
                .setup().get();
        assertEquals("LEO", ((TextView) activity.findViewById(R.id.ue)).getText().toString());
        android.support.v4.app.Fragment today = activity.getSupportFragmentManager().getFragments().get(0);
        TextView tip = today.getView().findViewById(R.id.ane);
        await(() -> tip.getText().length() > 0);
        assertEquals(android.view.View.VISIBLE, today.getView().findViewById(R.id.anm).getVisibility());
        assertEquals(android.view.View.GONE, today.getView().findViewById(R.id.anl).getVisibility());

        // The characteristics tab shows the sign's texts from the strings.
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.uh);
        pager.setCurrentItem(2, false);
        pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1600);
        shadowOf(Looper.getMainLooper()).idle();
        TextView traits = null;
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.amc) != null) {
                traits = page.getView().findViewById(R.id.amc);
            }
        }
        assertEquals(activity.getString(R.string.c4u), traits.getText().toString());
    }

    /** The guide's other way in: a birth date (the picker's zero-based month) gives its sign. */
    @Test
    public void anotherSignShowsItsOwnRatingsAndKeepsADrawnStar() throws Exception {
        com.melnovio.theme.personalized.home.PrefsManager signs =
                com.melnovio.theme.personalized.home.PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS);
        com.melnovio.theme.personalized.home.HoroscopeController controller =
                com.melnovio.theme.personalized.home.HoroscopeController.Holder.INSTANCE;
        com.melnovio.theme.personalized.home.HoroscopeModel model = controller.model;
        // Ratings shown (and stored) for sign 2; then sign 3 is chosen and loaded the same day.
        for (int sign = 2; sign <= 3; sign++) {
            signs.putInt("user_horoscope", sign);
            controller.refresh(null);
            final int loading = sign;
            await(() -> model.todayHoroscope != null && model.todayHoroscope.sign.index == loading);
            model.getLoveRating();
        }
        // The server's ratings of neighbouring signs always differ.
        assertEquals(model.todayHoroscope.loveRating, model.getLoveRating());
        assertEquals(model.todayHoroscope.moneyRating, model.getMoneyRating());
        // A star drawn for the new sign stays.
        model.setTodayRating("love", model.todayHoroscope.loveRating + 1);
        assertEquals(model.todayHoroscope.loveRating + 1, model.getLoveRating());
    }

    @Test
    public void aBirthDateInTheGuideOpensItsSign() {
        com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity guide = Robolectric
                .buildActivity(com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity.class).setup().get();
        guide.findViewById(R.id.uk).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 23 July, Leo's first day.
        picker.updateDate(1990, java.util.Calendar.JULY, 23);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(guide).getNextStartedActivity().getIntExtra("bundle_horoscope_index", -1));
        assertEquals(4, com.melnovio.theme.personalized.home.PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS)
                .getInt("user_horoscope", -1));
    }

    @Test
    public void horoscopeStarsShowTodaysRatingsAndASpinAddsAStarOrGoodLuck() throws Exception {
        com.melnovio.theme.personalized.home.PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS).putInt("user_horoscope", 2);
        // The desktop's stars icon opens the route with its source.
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("intent_source", 1);
        com.melnovio.theme.personalized.home.RouteRequest request =
                com.melnovio.theme.personalized.home.Router.build("/horoscope/LotteryActivity");
        request.extras = extras;
        request.navigate();
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.melnovio.theme.personalized.home.lottery.HoroscopeMainActivity.class.getName(),
                started.getComponent().getClassName());

        android.app.Activity activity = Robolectric.buildActivity(
                com.melnovio.theme.personalized.home.lottery.HoroscopeMainActivity.class, started).setup().get();
        com.melnovio.theme.personalized.home.HoroscopeModel model =
                com.melnovio.theme.personalized.home.HoroscopeController.Holder.INSTANCE.model;
        com.melnovio.theme.personalized.home.lottery.HoroscopeStars love = activity.findViewById(R.id.aqg);
        com.melnovio.theme.personalized.home.lottery.HoroscopeStars health = activity.findViewById(R.id.aqm);
        await(() -> model.todayHoroscope != null && love.ratings == model.getLoveRating());
        assertEquals(model.getLoveRating(), love.ratings);
        assertEquals(model.getHealthRating(), health.ratings);
        for (String kind : new String[]{"love", "career", "money", "health"}) {
            model.setTodayRating(kind, 0);
        }

        // A short tap on the spin button.
        android.view.View spin = activity.findViewById(R.id.aqr);
        long now = android.os.SystemClock.uptimeMillis();
        spin.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        spin.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // The wheel spins, then the result bubble shows: a new star, or good luck.
        boolean star = false;
        boolean goodLuck = false;
        for (int i = 0; i < 100 && !star && !goodLuck; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            star = activity.findViewById(R.id.aqx).getVisibility() == android.view.View.VISIBLE;
            goodLuck = activity.findViewById(R.id.ar4).getVisibility() == android.view.View.VISIBLE;
        }
        assertTrue(star || goodLuck);
        int after = model.getLoveRating() + model.getCareerRating() + model.getMoneyRating() + model.getHealthRating();
        assertEquals(star ? 1 : 0, after);
    }
}
