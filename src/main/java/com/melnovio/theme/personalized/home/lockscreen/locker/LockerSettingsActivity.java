package com.melnovio.theme.personalized.home.lockscreen.locker;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.LockerAutoOpen;
import com.melnovio.theme.personalized.home.R;

/** The locker's settings, from Launcher Settings: the locker on or off. */
public class LockerSettingsActivity extends BaseSettingsActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.locker_settings;
    }

    @Override
    protected int getTitleResId() {
        return R.string.locker_settings_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch lockerSwitch = findViewById(R.id.locker_settings_switch);
        lockerSwitch.setChecked(LockerAutoOpen.isEnabled());
        lockerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LockerAutoOpen.setEnabled(isChecked);
            }
        });
    }
}
