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

    /** Job 1: the Clock&Weather widget shows fresh weather and refreshes stale data. */
    @Test
    public void clockWidgetShowsWeatherAndRefreshesWhenStale() throws Exception {
        WeatherClockManager manager = WeatherClockManager.getInstance();
        CurrentWeather current = new CurrentWeather(new JSONObject(
                "{\"current_observation\":{\"weather\":\"Sunny\",\"icon\":\"sunny\",\"temp_c\":20,\"temp_f\":68}}"));
        manager.condition = current;
        manager.notifyWeatherChanged();
        manager.state = WeatherClockManager.State.SUCCEEDED;
        manager.lastUpdateTime = System.currentTimeMillis();

        WeatherClockView view = new WeatherClockView(RuntimeEnvironment.getApplication());
        view.refreshClock();
        view.refreshWeather();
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
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
