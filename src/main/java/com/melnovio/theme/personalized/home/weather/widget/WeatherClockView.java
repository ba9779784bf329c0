package com.melnovio.theme.personalized.home.weather.widget;

import android.content.Intent;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ClockClickListener;
import com.melnovio.theme.personalized.home.ClockRefreshTask;
import com.melnovio.theme.personalized.home.CurrentWeather;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WeatherCallback;
import com.melnovio.theme.personalized.home.WeatherClockManager;
import com.melnovio.theme.personalized.home.weather.WeatherActivity;

import java.util.Date;

/**
 * The 4x1 Clock&Weather desktop widget: time and date, the current weather icon and text, and a
 * refresh button. ClockRefreshTask redraws it each minute; data older than an hour is refreshed.
 * (No anonymous classes here: WeatherClockView$1 is the refresh callback's own class.)
 */
public class WeatherClockView extends LinearLayout {

    static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

    final TextView timeView;
    final TextView dateView;
    final ImageView iconView;
    final TextView weatherView;
    final View refreshButton;
    private final ClockRefreshTask refreshTask = new ClockRefreshTask(this);

    public WeatherClockView(Context context) {
        this(context, null);
    }

    public WeatherClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        timeView.setTextSize(40);
        dateView = new TextView(context);
        iconView = new ImageView(context);
        weatherView = new TextView(context);
        TextView refresh = new TextView(context);
        refresh.setText("\u21bb");
        refreshButton = refresh;
        LinearLayout clock = new LinearLayout(context);
        clock.setOrientation(VERTICAL);
        clock.addView(timeView);
        clock.addView(dateView);
        addView(clock);
        addView(iconView);
        addView(weatherView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(refreshButton);
        refreshButton.setOnClickListener(new ClockClickListener(this, refreshButton));
        // A tap elsewhere on the widget opens the weather detail.
        setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), WeatherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshTask.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    public void refreshClock() {
        Date now = new Date();
        timeView.setText(DateFormat.getTimeFormat(getContext()).format(now));
        dateView.setText(DateFormat.getMediumDateFormat(getContext()).format(now));
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, 60 * 1000L - now.getTime() % (60 * 1000L));
    }

    public void refreshWeather() {
        WeatherClockManager manager = WeatherClockManager.getInstance();
        CurrentWeather current = manager.condition;
        if (manager.state == WeatherClockManager.State.SUCCEEDED && current != null) {
            iconView.setImageResource(manager.getWeatherIconResId());
            weatherView.setText(manager.getWeatherText(manager.weatherCode));
        } else {
            iconView.setImageDrawable(null);
            weatherView.setText(manager.state == WeatherClockManager.State.FAILED
                    ? getContext().getString(R.string.weather_unavailable) : null);
        }
        // The button stays disabled while a refresh is pending, so its callback redraws without
        // starting another one.
        if (refreshButton.isEnabled() && manager.state != WeatherClockManager.State.UPDATING
                && System.currentTimeMillis() - manager.lastUpdateTime > REFRESH_INTERVAL) {
            refreshButton.setEnabled(false);
            manager.refresh(new WeatherClockView$1(this, refreshButton));
        }
    }

    /** Asks the manager for new weather; the callback hears when it is done. */
    public void requestRefresh(View button, WeatherCallback callback) {
        WeatherClockManager.getInstance().refresh(callback);
    }
}
