package com.melnovio.theme.personalized.home.cpucooler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppMemoryCleaner;
import com.melnovio.theme.personalized.home.CoolerPrefs;
import com.melnovio.theme.personalized.home.CoolerStateUtils;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * CPU cooler: shows the temperature (read from the battery), stops the running apps that heat
 * the phone, then freezes the cooler for five minutes.
 */
public class CpuCoolDownActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_tool);
        final TextView status = (TextView) findViewById(R.id.cleaner_tool_status);
        if (CoolerStateUtils.isFrozen()) {
            status.setText(R.string.cpu_cooler_frozen);
            findViewById(R.id.cleaner_tool_action).setVisibility(View.GONE);
            return;
        }
        status.setText(getString(R.string.cpu_temperature, Math.round(ThemeCache.getInstance().getTemperature())));
        findViewById(R.id.cleaner_tool_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolDown();
            }
        });
    }

    void coolDown() {
        PrefsManager.getInstance(AppContext.context).putLong("PREF_KEY_LAST_CLEAN_START_TIME", System.currentTimeMillis());
        final AppMemoryCleaner cleaner = AppMemoryCleaner.InstanceHolder.getInstance();
        cleaner.startClean(true, new AppMemoryCleaner.CleanListener() {
            @Override
            public void onComplete(List<HSAppMemory> processedList, long processingTime) {
                cleaner.cleanApps(processedList, new AppMemoryCleaner.ProgressCleanListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int current, int max, HSAppMemory currentApp) {
                    }

                    @Override
                    public void onComplete(List<HSAppMemory> cleaned, long time) {
                        done(cleaned.size());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        done(0);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                done(0);
            }
        });
    }

    void done(int cooledApps) {
        // The result shows the temperature cooled to once apps were stopped.
        CoolerPrefs.setShouldDisplayTemperature(cooledApps > 0);
        ResultPageActivity.start(this, cooledApps, ResultPageActivity.CARD_CPU_COOLER);
        finish();
    }
}
