package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tormerio.device.accessibility.service.HSAccPartnerService;
import com.tormerio.device.monitor.topapp.TopAppProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The foreground-app poller behind TopAppProvider. While any caller holds a monitor request it
 * asks, at the shortest requested period, which app is in front (the accessibility service's
 * last window, else the usage events' last MOVE_TO_FOREGROUND, else the running tasks), and on
 * each change hands the package to TopAppProvider.setTopAppPackage.
 */
public final class TopAppMonitor2 {

    private static final long USAGE_EVENTS_WINDOW = 60L * 60L * 1000L;

    private static volatile TopAppMonitor2 instance;

    public final AtomicBoolean running = new AtomicBoolean(false);
    public volatile String currentPackage = "";

    private final Map<String, Long> requests = new ConcurrentHashMap<>();
    private final Handler handler;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!running.get()) {
                return;
            }
            String topApp = queryTopApp();
            if (!topApp.isEmpty() && !topApp.equals(currentPackage)) {
                currentPackage = topApp;
                TopAppProvider.setTopAppPackage(topApp);
            }
            handler.postDelayed(this, period());
        }
    };

    private TopAppMonitor2() {
        HandlerThread thread = new HandlerThread("TopAppMonitor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TopAppMonitor2 getInstance() {
        if (instance == null) {
            synchronized (TopAppMonitor2.class) {
                if (instance == null) {
                    instance = new TopAppMonitor2();
                }
            }
        }
        return instance;
    }

    public synchronized void startMonitor(long frequency, String key) {
        requests.put(key == null ? "" : key, frequency);
        if (running.compareAndSet(false, true)) {
            handler.post(pollTask);
        }
    }

    public synchronized void stopMonitor(String key) {
        requests.remove(key == null ? "" : key);
        if (requests.isEmpty()) {
            running.set(false);
            handler.removeCallbacks(pollTask);
        }
    }

    private long period() {
        long period = Long.MAX_VALUE;
        for (long frequency : requests.values()) {
            period = Math.min(period, frequency);
        }
        return period <= 0 || period == Long.MAX_VALUE ? 1000L : period;
    }

    /**
     * The package in front now, or "" when it can't be told.
     */
    public String queryTopApp() {
        if (HSAccPartnerService.isReady() && HSAccPartnerService.getLastWindowPackage() != null) {
            return HSAccPartnerService.getLastWindowPackage();
        }
        Context context = AppContext.getAppContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long now = System.currentTimeMillis();
                UsageEvents events = usageStatsManager.queryEvents(now - USAGE_EVENTS_WINDOW, now);
                String topApp = "";
                UsageEvents.Event event = new UsageEvents.Event();
                while (events != null && events.hasNextEvent()) {
                    events.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        topApp = event.getPackageName();
                    }
                }
                return topApp;
            }
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";
    }
}
