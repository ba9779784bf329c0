/*
 * Runs one monitoring pass for a UsageQuery. It takes the installed apps, copies process ids and
 * weights onto them from the running-process list, then starts one AppInfoTask per app. Task
 * results are gathered through shared atomic counters and a shared list. When the completion count
 * reaches the number of installed apps, traffic is split per uid, persisted and reported through
 * notifySucceeded. Any task failure, or an exception in this method, ends the query through
 * notifyError.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class QueryRunnable implements Runnable {
    final UsageQuery usageQuery;
    final HSAppFilter filter;

    QueryRunnable(UsageQuery query) {
        this.usageQuery = query;
        this.filter = (HSAppFilter) null;
    }

    @Override
    public final void run() {
        try {
            // Shared with every task callback: sumUsage adds each result's traffic, and completed
            // counts finished tasks, including those that returned null.
            final AtomicLong sumUsage = new AtomicLong(0);
            final AtomicInteger completed = new AtomicInteger(0);

            final List<HSAppUsageInfo> results = new ArrayList<HSAppUsageInfo>();
            final List list = AppInfoProvider.getInstalledAppList(HSAppUsageInfo.class, filter);

            List processList = AppProcessQuery.query(HSAppUsageInfo.class, filter);
            Iterator processIterator = processList.iterator();
            while (processIterator.hasNext()) {
                HSAppUsageInfo info = (HSAppUsageInfo) processIterator.next();
                Iterator appIterator = list.iterator();
                while (appIterator.hasNext()) {
                    HSAppUsageInfo myInfo = (HSAppUsageInfo) appIterator.next();
                    // Matching is by package name, and TextUtils.equals also treats two null names
                    // as equal.
                    if (TextUtils.equals(myInfo.getPackageName(), info.getPackageName())) {
                        myInfo.setMainPid(info.getMainPid());
                        myInfo.setPids(info.getPids());
                        myInfo.setPidWeights(info.getPidWeights());
                    }
                }
            }


                UsageUtils.prepare();

                // The expected completion count is fixed here at the number of installed apps.
                final int count = list.size();
                if (count != 0) {
                    Iterator taskIterator = list.iterator();

                    while (taskIterator.hasNext()) {
                        HSAppUsageInfo appInfo = (HSAppUsageInfo) taskIterator.next();
                        // Stops launching tasks once the query is no longer running, for example
                        // after cancel.
                        if (!usageQuery.running.get()) {
                            break;
                        } else {

                            AppInfoTask task = new AppInfoTask(new BackgroundTask.TaskCallback() {
                                @Override
                                public final void onSucceeded(Object o) {
                                    HSAppUsageInfo info = (HSAppUsageInfo) o;
                                    // Counted before the null check, so a task that hands back
                                    // null still moves the run toward completion.
                                    completed.incrementAndGet();
                                    if (info != null) {
                                        // The sum uses trafficBytes before the per-uid division
                                        // below: for two apps sharing a uid with 400 bytes each it
                                        // adds 800, while each app keeps 200.
                                        sumUsage.addAndGet(info.trafficBytes);
                                        results.add(info);
                                    }
                                    // The last finished task reports the collected results.
                                    if (completed.get() == count) {
                                        final StringBuilder sb = new StringBuilder("appUsageMonitor onSucceeded:");
                                        sb.append(results.size());
                                        try {

                                            SparseIntArray countByUid = UsageUtils.countByUid(results);
                                            for (HSAppUsageInfo myInfo : results) {
                                                myInfo.trafficBytes /= countByUid.get(myInfo.getUid());
                                            }
                                            // A persist failure is ignored, and the success report
                                            // still goes out.
                                            MobileUsageQuery.getInstance().persist(results);
                                        } catch (Exception ignored) {
                                        }
                                        // notifySucceeded acts only while the query is running,
                                        // then resets it, which cancels every task still in the
                                        // tasks list.
                                        usageQuery.notifySucceeded(results, sumUsage.get());
                                    }
                                }

                                @Override
                                public final void onProgress(Object o) {
                                }

                                @Override
                                public final void onStart() {
                                }

                                @Override
                                public final void onFailed(int errorCode, Exception e) {
                                    // The first failure ends the whole query; later successes
                                    // reach notifySucceeded but do nothing, since the running flag
                                    // is already cleared.
                                    usageQuery.notifyError(errorCode, e.getMessage());
                                }
                            });
                            task.execute(new HSAppUsageInfo[]{appInfo});
                            // Tracked so that UsageQuery.cancel can cancel the task.
                            usageQuery.tasks.add(task);
                        }
                    }

                } else {
                    new StringBuilder("appUsageMonitor onSucceeded:").append(list.size());
                    // With no installed apps the query succeeds at once with an empty list and a
                    // total of 0.
                    usageQuery.notifySucceeded(results, 0L);
                }
                return;

        } catch (Exception error) {
            ErrorLogger.log(error);
            // Code 4 marks an exception here; UsageQuery.cancel reports code 1.
            usageQuery.notifyError(4, error.getMessage());
            new StringBuilder("appUsageMonitor Exception:").append(error.getMessage());
        }
    }
}
