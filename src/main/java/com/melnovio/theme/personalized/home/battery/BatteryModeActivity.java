package com.melnovio.theme.personalized.home.battery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThemeCache;

/**
 * The battery mode screen, opened from the battery screen: the level and charge state from the
 * battery monitor, and the system's battery saver mode behind its button.
 */
public class BatteryModeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_tool);
        ThemeCache battery = ThemeCache.getInstance();
        String left = getString(BatteryChecker.isCharging() ? R.string.battery_view_charging : R.string.battery_mode_discharging);
        ((TextView) findViewById(R.id.cleaner_tool_status)).setText(getString(R.string.battery_mode_status, battery.level, left));
        Button saver = (Button) findViewById(R.id.cleaner_tool_action);
        saver.setText(R.string.battery_mode_saver);
        saver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
            }
        });
    }
}
