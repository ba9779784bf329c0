package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Repeats the mobile-usage load on its own thread (message 100 carries the load's options) while
 * monitoring, recording each load's traffic in MobileUsageQuery. The threshold is the month's
 * allowance from its start day.
 */
public final class MobileUsageMonitor {

    public final AtomicBoolean monitoring = new AtomicBoolean(false);
    public Handler handler;
    public boolean stealMonitoring;
    public int startDate = 1;
    public long thresholdBytes;

    private final UsageLoader loader = new UsageLoader();

    private MobileUsageMonitor() {
        HandlerThread thread = new HandlerThread(getClass().getName());
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 100 && monitoring.get() && loader.running.compareAndSet(false, true)) {
                    new Thread(new LoadRunnable(loader, (MobileUsageQuery.LoadOptions) message.obj)).start();
                }
                return true;
            }
        });
    }

    public static final class Holder {
        private static final MobileUsageMonitor instance = new MobileUsageMonitor();

        public static MobileUsageMonitor getInstance() {
            return instance;
        }
    }

    public void start() {
        if (monitoring.compareAndSet(false, true)) {
            handler.sendMessage(handler.obtainMessage(100, new MobileUsageQuery.LoadOptions(startDate, true)));
        }
    }

    public void stop() {
        if (monitoring.compareAndSet(true, false)) {
            handler.removeCallbacksAndMessages(null);
            loader.cancelAll();
        }
    }

    public void setThreshold(int startDateInMonth, long thresholdBytes) {
        this.startDate = startDateInMonth;
        this.thresholdBytes = thresholdBytes;
    }

    public void clearThreshold() {
        this.startDate = 1;
        this.thresholdBytes = 0;
    }

    public void setStealMonitor(boolean stealMonitoring) {
        this.stealMonitoring = stealMonitoring;
    }

    /**
     * The time this month's period began: the start day at midnight, in the last month if that
     * day is still to come.
     */
    public long periodStart() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        if (today < startDate) {
            calendar.add(Calendar.MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDate, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
