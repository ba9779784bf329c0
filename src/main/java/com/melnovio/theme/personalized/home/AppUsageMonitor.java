/*
 * Keeps a periodic app usage scan going on its own HandlerThread. A single instance is built
 * through Holder, and its constructor starts the thread, starts monitoring if the stored flag
 * allows it, and loads usage data on a separate thread. Each handled message starts a new
 * UsageQuery when none is active, runs QueryRunnable for it and schedules the next message.
 * MonitorCallback clears the query field when a run ends, so the next tick can start another.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppUsageMonitor {
    public final AtomicBoolean monitoring = new AtomicBoolean(false);

    public UsageQuery query;
    public Handler handler;
    private HandlerThread thread;
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor creates the handler.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            if (monitoring.get()) {
                // Drops every pending message, so after this tick schedules its successor at most
                // one delayed tick stays queued.
                handler.removeCallbacksAndMessages(null);

                if (query == null || (query != null && !query.running.get())) {
                    query = new UsageQuery();
                    triggerLoad(query);
                    // Schedules the next run after the configured number of minutes.
                    handler.sendEmptyMessageDelayed(100, ConfigReader.getInt(30, new String[]{"AppUsageMonitor", "MonitorFrequencyInMin"}) * 60 * 1000);
                }
            }
            return true;
        }
    };

    public static void setEnabled(boolean enable) {
        // The flag is read only when the singleton is built; writing it here does not start or
        // stop monitoring by itself.
        SharedPrefsHelper.create(AppContext.getAppContext(), "AppUsageMonitor").putBoolean("AppUsage_Monitor_Enable", enable);
    }

    private void triggerLoad(UsageQuery query) {
        final MonitorCallback monitorCallback = new MonitorCallback(this);
        query.listeners.put(monitorCallback, AndroidUtils2.orDefaultHandler(null));
        // The listener is registered before the flag flips, so QueryRunnable's notify finds it;
        // compareAndSet keeps a second caller from starting another thread for the same query.
        if (query.running.compareAndSet(false, true)) {
            query.tasks.clear();
            new Thread(new QueryRunnable(query)).start();
        }
    }

    public final void startMonitoring() {
        // Only the first call sends the start message; later calls find the flag already set.
        if (monitoring.compareAndSet(false, true) && handler != null) {
            handler.sendMessage(handler.obtainMessage(100));
        }
    }

    private AppUsageMonitor() {
        if (thread == null) {
            thread = new HandlerThread(getClass().getName());
        }
        if (!thread.isAlive()) {
            thread.start();
            handler = new Handler(thread.getLooper(), messageCallback);
        }
        if (SharedPrefsHelper.create(AppContext.getAppContext(), "AppUsageMonitor").getBoolean("AppUsage_Monitor_Enable", false)) {
            startMonitoring();
        }

        new Thread(new Runnable() {
            @Override
            public final void run() {
                UsageUtils.loadAll();
            }
        }).start();
        BatteryInfo.InstanceHolder.getInstance();
    }

    public static final class Holder {
        private static final AppUsageMonitor instance = new AppUsageMonitor();

        public static AppUsageMonitor getInstance() {
            return instance;
        }
    }
}
