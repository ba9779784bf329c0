package com.melnovio.theme.personalized.home.battery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.melnovio.theme.personalized.home.BatteryProtection;
import com.melnovio.theme.personalized.home.R;

/**
 * The battery saver's settings, opened from the battery screen: the charging screen switch
 * (BatteryProtection), the same setting the launcher settings show.
 */
public class BatterySettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_settings);
        Switch chargingScreen = (Switch) findViewById(R.id.battery_settings_charging_screen);
        chargingScreen.setChecked(BatteryProtection.isEnabled());
        chargingScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BatteryProtection.setEnabled(isChecked);
            }
        });
    }
}
