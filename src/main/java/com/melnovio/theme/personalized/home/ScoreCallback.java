/*
 * Receives the outcome of a score query for a ScoreLoader. Progress updates add each app's two
 * shares into running sums. Success sorts the list by running share and posts it to every
 * registered listener. Failure is forwarded to the loader's notifyError.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ScoreCallback implements BackgroundTask.TaskCallback {
    final ScoreLoader loader;
    float sumInAll;
    float sumInRunning;

    public ScoreCallback(ScoreLoader scoreLoader) {
        this.loader = scoreLoader;
        this.sumInAll = 0.0f;
        this.sumInRunning = 0.0f;
    }

    @Override
    public final void onSucceeded(Object result) {
        List list = (List) result;
        // Sorts in place, so listeners receive the same list object the task returned.
        Collections.sort(list, new ScoreComparator(this));
        ScoreLoader scoreLoader = loader;
        // Only the call that flips running from true to false delivers; a cancel or error that got
        // there first leaves the listeners unnotified here.
        if (scoreLoader.running.compareAndSet(true, false)) {
            Set<AppUsageLoader.AppUsageCallback> keys = scoreLoader.listeners.keySet();
            for (AppUsageLoader.AppUsageCallback callback : keys) {
                Handler handler = (Handler) scoreLoader.listeners.get(callback);
                if (handler != null) {
                    handler.post(new ScoreNotifyRunnable(scoreLoader, callback, list));
                }
            }
            // reset cancels the task and clears the listeners; its nested notifyError does nothing
            // because running is already false.
            scoreLoader.reset();
        }
    }

    @Override
    public final void onProgress(Object update) {
        ProgressInfo2 progress = (ProgressInfo2) update;
        HSAppUsageInfo info = progress.info;
        final StringBuilder sb = new StringBuilder("appUsageInfo:");
        sb.append(info.getAppName()).append(" ").append(progress.position).append("/").append(progress.total).append(" ScoreInAllApps:").append(info.totalShare).append(" ScoreInRunningApps:").append(info.runningShare).append(" SaveMinutes:").append(info.savedMinutes());
        this.sumInAll += info.totalShare;
        this.sumInRunning = info.runningShare + this.sumInRunning;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailed(int errorCode, Exception e) {
        loader.notifyError(errorCode, e.getMessage());
    }
}
