package com.melnovio.theme.personalized.home;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.util.SparseIntArray;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The usage figures behind the app-usage scores: each app's foreground time over the last day
 * (UsageStatsManager, needs usage access), its traffic (TrafficStats by uid), and its share of the
 * running apps' and of all apps' foreground time.
 */
public final class UsageUtils {

    static final long WINDOW = 24L * 60L * 60L * 1000L;

    private static volatile Map<String, Long> usageTimes = new HashMap<>();
    private static volatile Set<String> runningPackages = new HashSet<>();
    private static volatile long totalTime;
    private static volatile long runningTime;

    private UsageUtils() {
    }

    /**
     * Reads the last day's foreground times and the running apps; the other calls use this
     * snapshot.
     */
    public static synchronized void prepare() {
        Map<String, Long> times = new HashMap<>();
        long total = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager manager = (UsageStatsManager) AppContext.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            List<UsageStats> stats = manager == null ? null : manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - WINDOW, now);
            if (stats != null) {
                for (UsageStats stat : stats) {
                    long time = stat.getTotalTimeInForeground();
                    if (time <= 0) {
                        continue;
                    }
                    Long known = times.get(stat.getPackageName());
                    times.put(stat.getPackageName(), known == null ? time : known + time);
                    total += time;
                }
            }
        }
        Set<String> running = new HashSet<>();
        long inRunning = 0;
        for (HSAppUsageInfo info : AppProcessQuery.query(HSAppUsageInfo.class, new HSAppFilter())) {
            running.add(info.getPackageName());
            Long time = times.get(info.getPackageName());
            inRunning += time == null ? 0 : time;
        }
        usageTimes = times;
        runningPackages = running;
        totalTime = total;
        runningTime = inRunning;
    }

    public static void loadAll() {
        try {
            prepare();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static long getUsageTime(String packageName) {
        Long time = usageTimes.get(packageName);
        return time == null ? 0 : time;
    }

    /**
     * Foreground time and traffic of one app.
     */
    public static void prepareInfo(HSAppUsageInfo info) {
        info.foregroundTime = getUsageTime(info.getPackageName());
        long rx = TrafficStats.getUidRxBytes(info.getUid());
        long tx = TrafficStats.getUidTxBytes(info.getUid());
        info.trafficBytes = (rx > 0 ? rx : 0) + (tx > 0 ? tx : 0);
    }

    /**
     * The app's share of the running apps' foreground time, 0 for an app that doesn't run.
     */
    public static void computeScore(HSAppUsageInfo info) {
        info.runningShare = runningPackages.contains(info.getPackageName()) && runningTime > 0 ? 100f * info.foregroundTime / runningTime : 0f;
    }

    /**
     * The app's share of all apps' foreground time.
     */
    public static void computeRanking(HSAppUsageInfo info) {
        info.totalShare = totalTime > 0 ? 100f * info.foregroundTime / totalTime : 0f;
    }

    /**
     * How many of the apps share each uid (their traffic is counted once per uid).
     */
    public static SparseIntArray countByUid(List<HSAppUsageInfo> list) {
        SparseIntArray counts = new SparseIntArray();
        for (HSAppUsageInfo info : list) {
            counts.put(info.getUid(), counts.get(info.getUid()) + 1);
        }
        return counts;
    }
}
