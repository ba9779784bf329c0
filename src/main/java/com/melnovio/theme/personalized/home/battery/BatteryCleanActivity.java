package com.melnovio.theme.personalized.home.battery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppUsageLoader;
import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery clean: stops the apps that BatteryActivity found draining the battery, then shows the
 * battery time won on the result page.
 */
public class BatteryCleanActivity extends Activity {

    /** The battery minutes the clean wins, handed in by the battery screen or scanned here. */
    int saveTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_tool);
        saveTime = getIntent().getIntExtra("save_time", 0);
        ArrayList<String> scanned = getIntent().getStringArrayListExtra("scanned_list");
        final ArrayList<String> apps = scanned == null ? new ArrayList<String>() : scanned;
        final TextView status = (TextView) findViewById(R.id.cleaner_tool_status);
        status.setText(getString(R.string.battery_clean_apps, apps.size()));
        if (scanned == null) {
            // Started from the desktop (Clean Center, boost icon, notification) with no scan: the
            // apps that drain the battery and the minutes won are found here, as the battery
            // screen finds them.
            AppUsageLoader.getInstance().load(new AppUsageLoader.AppUsageCallback() {
                @Override
                public void onUsageLoaded(List<HSAppUsageInfo> usages) {
                    apps.addAll(BatteryChecker.toAppItems(usages));
                    for (HSAppUsageInfo usage : usages) {
                        saveTime += usage.savedMinutes();
                    }
                    status.setText(getString(R.string.battery_clean_apps, apps.size()));
                }

                @Override
                public void onUsageFailed() {
                }
            });
        }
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
        ResultPageActivity.start(this, true, apps.size(), saveTime);
        finish();
    }
}
