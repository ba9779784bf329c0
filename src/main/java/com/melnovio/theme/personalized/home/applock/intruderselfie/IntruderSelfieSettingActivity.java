package com.melnovio.theme.personalized.home.applock.intruderselfie;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;

/** Turns the intruder selfie on or off and sets after how many wrong entries it is taken. */
public class IntruderSelfieSettingActivity extends BaseActivity2 {
    private static final int[] COUNT_BUTTONS = {R.id.intruder_setting_count_1, R.id.intruder_setting_count_2, R.id.intruder_setting_count_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_selfie_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.kb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SwitchCompat enabledSwitch = findViewById(R.id.intruder_setting_switch);
        enabledSwitch.setChecked(AppLockProvider.isIntruderSelfieEnabled());
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLockProvider.setIntruderSelfieEnabled(isChecked);
            }
        });
        RadioGroup countGroup = findViewById(R.id.intruder_setting_count);
        int count = AppLockProvider.getIntruderSelfieTriggerCount();
        countGroup.check(COUNT_BUTTONS[Math.max(1, Math.min(count, 3)) - 1]);
        countGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < COUNT_BUTTONS.length; i++) {
                    if (COUNT_BUTTONS[i] == checkedId) {
                        AppLockProvider.setIntruderSelfieTriggerCount(i + 1);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
