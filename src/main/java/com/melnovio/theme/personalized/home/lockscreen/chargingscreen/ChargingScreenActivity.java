package com.melnovio.theme.personalized.home.lockscreen.chargingscreen;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.NetworkChecker;
import com.melnovio.theme.personalized.home.PanelControllerImpl;
import com.melnovio.theme.personalized.home.PanelHost;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SwipeTouchListener;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.ViewUtil;

/**
 * The charging screen: shown over the keyguard while charging, with the battery level and the
 * time to full. Swiping the panel up or unplugging closes it.
 */
public class ChargingScreenActivity extends BaseActivity implements PanelHost {
    public static final String EXTRA_FROM_DESKTOP = "from_desktop";

    private TextView levelView;
    private TextView timeView;

    private final EventListener finishListener = new EventListener() {
        @Override
        public void onEvent(String key, Event event) {
            finish();
        }
    };

    private final ThemeCache.BatteryListener batteryListener = new ThemeCache.BatteryListener() {
        @Override
        public void onLevelChanged(int oldLevel, int newLevel) {
            update();
        }

        @Override
        public void onMinutesChanged(int remainingMinutes) {
            update();
        }

        @Override
        public void onStateChanged(ThemeCache.ChargeState oldState, ThemeCache.ChargeState newState) {
            if (newState == ThemeCache.ChargeState.STATE_DISCHARGING) {
                finish();
            } else {
                update();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.charging_screen);
        NetworkChecker.setShowing(true);
        levelView = (TextView) findViewById(R.id.charging_screen_level);
        timeView = (TextView) findViewById(R.id.charging_screen_time);
        findViewById(R.id.wa).setOnTouchListener(new SwipeTouchListener(0, new PanelControllerImpl(this)));
        EventBus.register("locker_event_finish_self", finishListener);
        ThemeCache.getInstance().addListener(batteryListener);
        update();
    }

    void update() {
        final ThemeCache monitor = ThemeCache.getInstance();
        levelView.setText(getString(R.string.charging_screen_level, Math.max(monitor.level, 0)));
        final int minutes = monitor.getEstimatedMinutes();
        if (monitor.getChargeState() == ThemeCache.ChargeState.STATE_CHARGING_FULL) {
            timeView.setText(R.string.acb_charging_report_fully_charged);
        } else if (minutes > 0) {
            timeView.setText(getString(R.string.acb_charging_report_fully_charge_left, ViewUtil.formatElapsed(minutes * 60000L)));
        } else {
            timeView.setText("");
        }
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(finishListener);
        ThemeCache.getInstance().removeListener(batteryListener);
        NetworkChecker.setShowing(false);
    }
}
