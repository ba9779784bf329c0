/*
 * Feeds app-wide activity callbacks into the shared AppProcessLifecycle: each created activity's
 * report fragment gets the process listener, while pauses and stops lower the resumed and started
 * counts that decide background events.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Bundle;

final class ActivityCallbacks extends ActivityLifecycleAdapter {
    final AppProcessLifecycle process;
    ActivityCallbacks(AppProcessLifecycle process2) {
        this.process = process2;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 给每个Activity上附加的碎片设置监听
        LifecycleReportFragment.findIn(activity).listener = process.activityCallbacks;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        AppProcessLifecycle process2 = this.process;
        // At zero, ON_PAUSE waits 700 ms so that a quick switch between activities, whose
        // onResumed cancels the task, sends no events.
        process2.resumedCount--;
        // 当没有activity出于resume状态，就说明处于后台状态了
        if (process2.resumedCount == 0) {
            // 这里有延时
            process2.handler.postDelayed(process2.delayedPauseTask, 700);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        AppProcessLifecycle process2 = this.process;
        process2.startedCount--;
        process2.dispatchStopIfIdle();
    }
}
