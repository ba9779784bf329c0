/*
 * Runs the per-app scoring steps for one usage record on a background task: preparation, score and
 * ranking, in that order, each done by UsageUtils. The task's running state is checked before each
 * step, so a stopped task skips the steps that remain but still hands back the record. A step that
 * throws is logged and does not stop the steps after it.
 */
package com.melnovio.theme.personalized.home;

import com.tormerio.device.common.HSAppUsageInfo;

public final class AppInfoTask extends BackgroundTask {
    public AppInfoTask(BackgroundTask.TaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params array must really be an HSAppUsageInfo array, because it is cast to that type
        // before use.
        return processInfo((HSAppUsageInfo[]) params);
    }

    // Runs each step only while the task is still running; the info is returned either way.
    private HSAppUsageInfo processInfo(HSAppUsageInfo... params) {
        HSAppUsageInfo result = null;
        // Only the first element is used; a null or empty array gives a null result.
        HSAppUsageInfo info = (params == null || params.length <= 0) ? null : params[0];
        if (info != null) {

            if (!isRunning()) {
                return info;
            } else {
                try {
                    UsageUtils.prepareInfo(info);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            if (!isRunning()) {
                result = info;
            } else {
                try {
                    UsageUtils.computeScore(info);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                if (!isRunning()) {
                    return info;
                } else {
                    try {
                        UsageUtils.computeRanking(info);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                    result = info;
                }


            }
        }
        return result;
    }


}
