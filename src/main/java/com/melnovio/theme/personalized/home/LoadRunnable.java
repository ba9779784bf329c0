/*
 * Loads per-app usage time for installed apps, optionally saves it as traffic, splits traffic
 * among apps that share a uid, persists the result and reports to UsageLoader. Apps with zero
 * usage time are left out of the reported list. Any exception in the main body ends the run
 * through notifyError with code 4. Failures while saving or persisting are swallowed, and the run
 * still reports success.
 */
package com.melnovio.theme.personalized.home;

import android.util.SparseIntArray;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LoadRunnable implements Runnable {
    final UsageLoader loader;
    final HSAppFilter filter;
    final MobileUsageQuery.LoadOptions options;

    LoadRunnable(UsageLoader usageLoader, MobileUsageQuery.LoadOptions usageExtraInfo) {
        this.loader = usageLoader;
        this.filter = (HSAppFilter) null;
        this.options = usageExtraInfo;
    }

    @Override
    public final void run() {
        try {
            long total = 0;
            List<HSAppUsageInfo> pairs = new ArrayList<HSAppUsageInfo>();
            List installedAppList = AppInfoProvider.getInstalledAppList(HSAppUsageInfo.class, filter);
            // An empty installed list reports success right away with an empty list and a total of
            // 0, and skips UsageUtils.prepare.
            if (installedAppList.size() == 0) {
                this.loader.notifySucceeded(pairs, 0);
                return;
            }

            UsageUtils.prepare();

            List<HSAppUsageInfo> trafficList = new ArrayList();
            Iterator iterator = installedAppList.iterator();
            while (iterator.hasNext()) {
                HSAppUsageInfo appUsageInfo = (HSAppUsageInfo) iterator.next();
                long usageTime = UsageUtils.getUsageTime(appUsageInfo.getPackageName());
                if (usageTime > 0) {
                    appUsageInfo.foregroundTime = usageTime;
                    // On a first launch the apps are still reported, but none are queued for
                    // saving traffic.
                    if (!this.options.firstLaunch) {
                        trafficList.add(appUsageInfo);
                    }
                    pairs.add(appUsageInfo);
                }
            }
            new StringBuilder("load from XTguid succeed:").append(pairs.size()).append(" usageExtraInfo.isFirstLaunch:").append(this.options.firstLaunch);
            if(!this.options.firstLaunch) {
                // Traffic is saved only when this is not a first launch and the options ask for
                // saving.
                if(this.options.save) {
                    try {
                        MobileUsageQuery.getInstance().saveTraffic(trafficList);
                    } catch (Exception ignored) {

                    }
                }
            }
            new StringBuilder("calTrafficData from db succeed:").append(trafficList.size());
            Iterator totalIterator = installedAppList.iterator();

            // The total sums trafficBytes over every installed app, including those left out of
            // pairs, and is taken before the per-uid division below.
            while (totalIterator.hasNext()) {
                total += ((HSAppUsageInfo) totalIterator.next()).trafficBytes;
            }
            final StringBuilder sb = new StringBuilder("App Mobile Usage Monitor onSucceeded:");
            sb.append(pairs.size());
            try {
                // Usage is divided among the apps sharing the same uid.
                SparseIntArray countByUid = UsageUtils.countByUid(pairs);
                for (HSAppUsageInfo info : pairs) {
                    // For example, three reported apps that share one uid and hold 900 bytes each
                    // keep 300 each.
                    info.trafficBytes /= countByUid.get(info.getUid());
                }
                MobileUsageQuery.getInstance().persist(pairs, this.options);
            } catch (Exception ignored) {
            }

            this.loader.notifySucceeded(pairs, total);

        } catch (Exception e) {
            ErrorLogger.log(e);
            this.loader.notifyError(4, e.getMessage());
            new StringBuilder("AppMobile UsageMonitor Exception:").append(e.getMessage());
        }
    }
}
