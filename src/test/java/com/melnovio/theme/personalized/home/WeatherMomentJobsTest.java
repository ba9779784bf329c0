package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.weather.WeatherActivity;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherMomentJobsTest {

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Menu, Widgets, Clock & Weather puts the widget on the desktop; it shows the time and
     * fresh weather, refreshes stale data and opens the weather detail.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void clockWidgetShowsWeatherAndRefreshesWhenStale() throws Exception {
        WeatherClockManager manager = WeatherClockManager.getInstance();
        CurrentWeather current = new CurrentWeather(new JSONObject(
                "{\"current_observation\":{\"weather\":\"Sunny\",\"icon\":\"sunny\",\"temp_c\":20,\"temp_f\":68}}"));
        manager.condition = current;
        manager.notifyWeatherChanged();
        manager.state = WeatherClockManager.State.SUCCEEDED;
        manager.lastUpdateTime = System.currentTimeMillis();

        DesktopLauncher launcher = org.robolectric.Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        android.view.ViewGroup content = launcher.findViewById(android.R.id.content);
        android.view.View menu = android.view.LayoutInflater.from(launcher).inflate(R.layout.nh, content, false);
        content.addView(menu);
        menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 720, 1280);
        // The wind chime's entry is listed too.
        assertTrue(findText(menu, launcher.getString(R.string.t9)) != null);
        findText(menu, launcher.getString(R.string.wh)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        WeatherClockView view = null;
        for (int page = 0; page < launcher.workspace.getChildCount() && view == null; page++) {
            android.view.View host = launcher.getWeatherClockAt(page);
            if (host != null) {
                view = (WeatherClockView) ((android.view.ViewGroup) host).getChildAt(0);
            }
        }
        // Attached, the widget draws the clock and the weather itself.
        assertTrue(view.isAttachedToWindow());
        TextView time = (TextView) ((LinearLayout) view.getChildAt(0)).getChildAt(0);
        assertTrue(time.getText().length() > 0);
        assertEquals("Sunny", ((TextView) view.getChildAt(2)).getText().toString());
        assertEquals(WeatherClockManager.State.SUCCEEDED, manager.state);

        // More than an hour old and no location known: the refresh runs and fails.
        manager.lastUpdateTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        view.refreshWeather();
        assertEquals(WeatherClockManager.State.FAILED, manager.state);

        // The refresh button is disabled while its request runs and enabled again after.
        view.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getChildAt(3).isEnabled());

        // A tap on the widget opens the weather detail.
        view.performClick();
        android.content.Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** Without location access the detail's banner asks for it, and goes once it is allowed. */
    @Test
    public void theDetailAsksForLocationAndItsBannerGoesOnceAllowed() {
        WeatherActivity detail = org.robolectric.Robolectric.setupActivity(WeatherActivity.class);
        android.view.View banner = detail.findViewById(R.id.weather_location_banner);
        assertTrue(banner.isShown());
        detail.findViewById(R.id.weather_location_allow).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(!banner.isShown());
    }

    /** Location permissions are held only when every one asked for is granted. */
    @Test
    public void hasPermissionsNeedsEachGrantedPermission() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(LocationResolver.hasPermissions(context, android.Manifest.permission.ACCESS_COARSE_LOCATION));
        assertTrue(!LocationResolver.hasPermissions(context, android.Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(!LocationResolver.hasPermissions(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** The desktop's horoscope icon opens the guide without a sign, the sign's detail with one. */
    @Test
    public void theDesktopHoroscopeIconOpensTheGuideOrTheSignsDetail() {
        DesktopLauncher launcher = org.robolectric.Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        FeatureInfo horoscope = new FeatureInfo();
        horoscope.featureKey = "horoscope";
        horoscope.intent = new android.content.Intent(FeatureInfo.ACTION_PREFIX + "HOROSCOPE");
        android.view.View icon = new android.view.View(launcher);
        icon.setTag(horoscope);
        launcher.dragLayer.addView(icon);
        shadowOf(Looper.getMainLooper()).idle();

        launcher.onClick(icon);
        assertEquals(com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        PrefsManager.getInstance(AppContext.HOROSCOPE).putInt("user_horoscope", 7);
        launcher.onClick(icon);
        android.content.Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.melnovio.theme.personalized.home.horoscope.HoroscopeDetailActivity.class.getName(),
                detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("bundle_horoscope_index", -1));
    }

    /**
     * A partly cloudy city gets the sunny layer, whose start animation swings
     * the sun in once and then hands over to its back-and-forth loop; a stop during the start animation ends it there.
     */
    @Test
    public void aPartlyCloudyCityGetsTheSunnyLayerThatSwingsInThenLoops() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WeatherResponse weather = new WeatherResponse(new JSONObject("{\"location\":{\"l\":\"zmw:1\"},"
                + "\"current_observation\":{\"weather\":\"Partly Cloudy\",\"icon\":\"partlycloudy\","
                + "\"temp_c\":18,\"temp_f\":64,\"display_location\":{\"city\":\"Paris\"}}}"));
        java.util.List<BaseLayer> layers = BitmapLoader.load(new SavedCity(weather, true),
                new com.melnovio.theme.personalized.home.weather.WeatherAnimView(activity));
        assertEquals(2, layers.size());
        assertTrue(layers.get(1) instanceof SunnyWeatherLayer);
        BaseLayer sunny = layers.get(1);

        sunny.start();
        assertTrue(sunny.startAnimator.isRunning());
        assertEquals(BaseLayer.PhaseMode.A, sunny.phaseMode);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2400));
        assertEquals(BaseLayer.PhaseMode.B, sunny.phaseMode);
        assertEquals(android.animation.ValueAnimator.REVERSE, sunny.loopAnimator.getRepeatMode());

        // Stopped during its start animation, the layer does not go on to the loop.
        sunny.start();
        sunny.stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2400));
        assertEquals(BaseLayer.PhaseMode.A, sunny.phaseMode);
        assertTrue(!sunny.startAnimator.isRunning() && !sunny.loopAnimator.isRunning());
    }
}
