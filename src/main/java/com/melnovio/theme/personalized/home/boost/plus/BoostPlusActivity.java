package com.melnovio.theme.personalized.home.boost.plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppMemoryCleaner;
import com.melnovio.theme.personalized.home.BoostChecker;
import com.melnovio.theme.personalized.home.CleanerManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * Boost+: scans the running apps and their memory, then stops them and shows the result page.
 */
public class BoostPlusActivity extends Activity {

    final List<HSAppMemory> apps = new ArrayList<>();
    private boolean cleaned;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_tool);
        status = (TextView) findViewById(R.id.cleaner_tool_status);
        findViewById(R.id.cleaner_tool_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        AppMemoryCleaner.InstanceHolder.getInstance().startClean(true, new AppMemoryCleaner.CleanListener() {
            @Override
            public void onComplete(List<HSAppMemory> processedList, long processingTime) {
                apps.clear();
                apps.addAll(processedList);
                long size = 0;
                for (HSAppMemory app : apps) {
                    size += app.getSize();
                }
                status.setText(getString(R.string.boost_plus_running, apps.size(), (int) (size / (1024 * 1024))));
            }

            @Override
            public void onError(int errorCode, String message) {
                status.setText(message);
            }
        });
    }

    void clean() {
        AppMemoryCleaner.InstanceHolder.getInstance().cleanApps(new ArrayList<>(apps), new AppMemoryCleaner.ProgressCleanListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max, HSAppMemory currentApp) {
            }

            @Override
            public void onComplete(List<HSAppMemory> processedList, long processingTime) {
                cleaned = true;
                BoostChecker.onBoostLaunched();
                CleanerManager.getInstance().notifyCleanFinished();
                ResultPageActivity.start(BoostPlusActivity.this, processedList.size());
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                status.setText(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!cleaned) {
            CleanerManager.getInstance().notifyCleanCancelled(apps);
        }
        super.onBackPressed();
    }
}
