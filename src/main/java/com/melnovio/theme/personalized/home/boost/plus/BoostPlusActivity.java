package com.melnovio.theme.personalized.home.boost.plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
 * Boost+: scans the running apps and lists them with their memory, all selected; the clean stops
 * the selected ones and shows the result page.
 */
public class BoostPlusActivity extends Activity {

    final List<HSAppMemory> apps = new ArrayList<>();
    private boolean cleaned;
    private TextView status;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_plus);
        status = (TextView) findViewById(R.id.cleaner_tool_status);
        list = (ListView) findViewById(R.id.boost_plus_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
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
                List<String> rows = new ArrayList<>();
                for (HSAppMemory app : apps) {
                    size += app.getSize();
                    String name = app.getAppName() == null ? app.getPackageName() : app.getAppName();
                    rows.add(getString(R.string.boost_plus_app, name, (int) (app.getSize() / (1024 * 1024))));
                }
                status.setText(getString(R.string.boost_plus_running, apps.size(), (int) (size / (1024 * 1024))));
                list.setAdapter(new ArrayAdapter<>(BoostPlusActivity.this, android.R.layout.simple_list_item_multiple_choice, rows));
                for (int i = 0; i < rows.size(); i++) {
                    list.setItemChecked(i, true);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                status.setText(message);
            }
        });
    }

    void clean() {
        List<HSAppMemory> selected = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (list.isItemChecked(i)) {
                selected.add(apps.get(i));
            }
        }
        AppMemoryCleaner.InstanceHolder.getInstance().cleanApps(selected, new AppMemoryCleaner.ProgressCleanListener() {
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
