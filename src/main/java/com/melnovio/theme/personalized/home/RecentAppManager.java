/*
 * Collects recently used package names from two sources. One is UsageStatsManager events, read
 * when usage access is granted. The other is manualRecentApps, which topAppListener fills by
 * stamping each package with the time another package replaced it as top app. updateMonitors
 * switches TopAppMonitor feeding on or off, and the three listener fields call it when usage
 * access or the accessibility service changes. recentWindowMinutes bounds both sources.
 */
package com.melnovio.theme.personalized.home;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RecentAppManager {
    /**
     * Package last reported as top app. It is replaced only by a non-empty name, so it keeps the
     * last real value across empty reports.
     */
    String currentPackage;

    /**
     * Window length in minutes for both the usage-event query and pruning. It is converted to
     * milliseconds in long arithmetic, so 30 gives 1,800,000 ms with no int overflow.
     */
    public int recentWindowMinutes;
    public Map<String, Long> manualRecentApps = new ConcurrentHashMap<>();
    public TopAppMonitor.TopAppListener topAppListener = new TopAppMonitor.TopAppListener() {
        @Override
        public void onTopAppChanged(String pkgName) {
            if (!TextUtils.isEmpty(pkgName)) {
                if (!TextUtils.isEmpty(currentPackage)) {
                    // Stamps the outgoing package with the moment it stopped being top, so its age
                    // counts from when it was last in front.
                    manualRecentApps.put(currentPackage, System.currentTimeMillis());
                    pruneManualRecentApps();
                }

                currentPackage = pkgName;
            }
        }
    };

    public UsageAccessMonitor.UsageAccessListener usageAccessListener = new UsageAccessMonitor.UsageAccessListener() {
        @Override
        public void onUsageAccessChanged(boolean granted) {
            updateMonitors();
        }
    };

    public AccessibilityServiceManager.Listener accessibilityListener = new AccessibilityServiceManager.Listener() {
        @Override
        public void onReady() {
            updateMonitors();
        }

        @Override
        public void onEvent(final AccessibilityEvent event) {
            // do nothing
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            updateMonitors();
        }
    };

    public final ArrayList<String> getRecentApps() {
        ArrayList<String> recentAppList = new ArrayList<>();
        if (UsageAccessMonitor.SingletonHolder.getInstance().isUsageAccessGranted()) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) AppContext.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long endTime = System.currentTimeMillis();
            long beginTime = endTime - recentWindowMinutes * 60L * 1000L;

            UsageEvents.Event event;
            final UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            while (usageEvents.hasNextEvent()) {
                event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                // Adds one entry per event, so a package with several events in the window appears
                // several times.
                recentAppList.add(event.getPackageName());
                new StringBuilder("RecentAppManager.getRecentApp() event.getPackageName() = ").append(event.getPackageName());
            }
        }

        pruneManualRecentApps();
        new StringBuilder("RecentAppManager.getRecentApp() manualRecentAppMap.size()").append(manualRecentApps.size());
        // Manual entries are added even when usage events were read, which can repeat packages
        // already in the list.
        recentAppList.addAll(manualRecentApps.keySet());

        // The current top app has no timestamp until another app replaces it, so it is appended
        // here, last and only if missing.
        if (!TextUtils.isEmpty(currentPackage) && !recentAppList.contains(currentPackage)) {
            recentAppList.add(currentPackage);
        }

        new StringBuilder("RecentAppManager.getRecentApp() recentAppList.size() = ").append(recentAppList.size());
        return recentAppList;
    }

    /**
     * With usage access, the TopAppMonitor listener is removed and setTopAppPackage passes the
     * name to TopAppProvider.stopMonitor. Without it, the listener is added, and startMonitor runs
     * with period 1000 only when the accessibility service is available.
     */
    public final void updateMonitors() {
        if (UsageAccessMonitor.SingletonHolder.getInstance().isUsageAccessGranted()) {
            TopAppMonitor.SingletonHolder.getInstance().removeListener(topAppListener);
            TopAppMonitor.SingletonHolder.getInstance().setTopAppPackage("RecentAppManager");
        } else {
            TopAppMonitor.SingletonHolder.getInstance().addListener(topAppListener);
            if (AccessibilityServiceManager.InstanceHolder.getInstance().isAccessibilityAvailable()) {
                TopAppMonitor.SingletonHolder.getInstance().reportTopAppEvent(1000, "RecentAppManager");
            } else {
                TopAppMonitor.SingletonHolder.getInstance().setTopAppPackage("RecentAppManager");
            }
        }
    }


    /**
     * Drops every entry strictly older than the window; an entry exactly at the limit stays.
     */
    private void pruneManualRecentApps() {
        Set<String> pruneSet = new HashSet<>();
        for (String pkg : manualRecentApps.keySet()) {
            if (System.currentTimeMillis() - manualRecentApps.get(pkg) > recentWindowMinutes * 60L * 1000) {
                pruneSet.add(pkg);
            }
        }

        for (String pkg : pruneSet) {
            manualRecentApps.remove(pkg);
        }
    }

}
