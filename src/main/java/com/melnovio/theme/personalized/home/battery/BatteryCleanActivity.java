package com.melnovio.theme.personalized.home.battery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.ArrayList;

/**
 * Battery clean: stops the apps that BatteryActivity found draining the battery, then shows the
 * battery time won on the result page.
 */
public class BatteryCleanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_tool);
        ArrayList<String> scanned = getIntent().getStringArrayListExtra("scanned_list");
        final ArrayList<String> apps = scanned == null ? new ArrayList<String>() : scanned;
        ((TextView) findViewById(R.id.cleaner_tool_status)).setText(getString(R.string.battery_clean_apps, apps.size()));
        findViewById(R.id.cleaner_tool_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean(apps);
            }
        });
    }

    void clean(ArrayList<String> apps) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : apps) {
            am.killBackgroundProcesses(packageName);
        }
        BatteryChecker.setLastCleanTime(System.currentTimeMillis() / 1000);
        ResultPageActivity.start(this, true, apps.size(), getIntent().getIntExtra("save_time", 0));
        finish();
    }
}
