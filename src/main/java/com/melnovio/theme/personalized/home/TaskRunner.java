package com.melnovio.theme.personalized.home;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running apps (as Boost+ counts them) off the main thread and hands their packages to
 * the callback on the main thread.
 */
public final class TaskRunner {

    public interface ScanCallback {
        void onScanFinished(List<String> apps);
    }

    private TaskRunner() {
    }

    public static void execute(final ScanCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> apps = new ArrayList<>();
                for (HSAppInfo app : AppProcessQuery.query(HSAppInfo.class, new HSAppFilter())) {
                    apps.add(app.getPackageName());
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanFinished(apps);
                    }
                });
            }
        });
    }
}
