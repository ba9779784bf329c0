package com.melnovio.theme.personalized.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tormerio.chargingreport.ChargingReportGuideActivity;
import com.tormerio.chargingreport.ChargingReport;
import com.tormerio.chargingreport.ChargingReportActivity;
import com.tormerio.chargingreport.ChargingReportUnplugActivity;
import com.tormerio.chargingreport.notification.ChargingReportNotificationReceiver;

/**
 * The charging report: follows the battery monitor, records each charge through ReportTracker,
 * shows a charging notification while plugged and a report notification after unplug (once the
 * user has opted in; before that, the first plug-in opens the opt-in guide). Both notifications
 * go to ChargingReportNotificationReceiver, which opens the report pages.
 */
public final class ChargingReportManager {

    public static final class Holder {
        private static final ChargingReportManager instance = new ChargingReportManager();

        public static ChargingReportManager getInstance() {
            return instance;
        }
    }

    public static ChargingReportManager getInstance() {
        return Holder.getInstance();
    }

    static final String CHANNEL_ID = "charging_report";
    static final int NOTIFICATION_ID_BAR = 20001;
    static final int NOTIFICATION_ID_REPORT = 20002;

    public Context context;
    /**
     * The last finished charge, shown from the report notification.
     */
    public ChargingReport reportContext;
    private ChargingReportListener listener;
    private Config config;

    private final ThemeCache.BatteryListener batteryListener = new ThemeCache.BatteryListener() {
        @Override
        public void onLevelChanged(int oldLevel, int newLevel) {
            ReportTracker.Holder.getReport().onLevel(ThemeCache.getInstance().level, System.currentTimeMillis());
        }

        @Override
        public void onMinutesChanged(int remainingMinutes) {
        }

        @Override
        public void onStateChanged(ThemeCache.ChargeState oldState, ThemeCache.ChargeState newState) {
            final boolean wasCharging = isCharging(oldState);
            final boolean charging = isCharging(newState);
            if (!wasCharging && charging) {
                onPlug();
            } else if (wasCharging && newState == ThemeCache.ChargeState.STATE_DISCHARGING) {
                onUnplug();
            }
        }
    };

    private ChargingReportManager() {
    }

    public synchronized void init(final Context context, final ChargingReportListener listener) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.config = new Config(this.context);
        ThemeCache.getInstance().start();
        ThemeCache.getInstance().addListener(batteryListener);
    }

    static boolean isCharging(final ThemeCache.ChargeState state) {
        return state != null && state != ThemeCache.ChargeState.STATE_UNKNOWN
                && state != ThemeCache.ChargeState.STATE_DISCHARGING;
    }

    void onPlug() {
        final int level = ThemeCache.getInstance().level;
        ReportTracker.Holder.getReport().onPlug(level, System.currentTimeMillis());
        if (config.isEnabled()) {
            notify(NOTIFICATION_ID_BAR, "action_charging_state_bar",
                    context.getString(R.string.charging_report_bar_title, level), true);
            logEvent("ChargeReport_Bar_Shown", true);
        } else if (!config.isGuideShown()) {
            config.setGuideShown();
            final Intent intent = new Intent(context, ChargingReportGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            logEvent("ChargeReport_Guide_Shown", true);
        }
    }

    void onUnplug() {
        final ChargingReport report = ReportTracker.Holder.getReport().onUnplug(ThemeCache.getInstance().level, System.currentTimeMillis());
        notificationManager().cancel(NOTIFICATION_ID_BAR);
        if (report != null && config.isEnabled()) {
            reportContext = report;
            notify(NOTIFICATION_ID_REPORT, "action_charging_report_push",
                    context.getString(R.string.charging_report_push_title, Math.max(report.getChargedPercent(), 0)), false);
            logEvent("ChargeReport_Report_Push_Shown", true);
        }
    }

    private void notify(final int id, final String action, final String title, final boolean ongoing) {
        final NotificationManager manager = notificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.charging_report_channel), NotificationManager.IMPORTANCE_LOW));
        }
        final Intent intent = new Intent(context, ChargingReportNotificationReceiver.class).setAction(action);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_charging)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.charging_report_notification_text))
                .setContentIntent(pendingIntent)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The report notification has been answered: it goes away and the finished charge is no
     * longer the tracker's current one.
     */
    public static void reset() {
        final ChargingReportManager manager = getInstance();
        if (manager.context != null) {
            manager.notificationManager().cancel(NOTIFICATION_ID_REPORT);
        }
        if (ReportTracker.Holder.getReport().getReportInfo() == manager.reportContext) {
            ReportTracker.Holder.getReport().clear();
        }
    }

    /**
     * Opens the report page: the live one while the charge goes on, the unplug summary after.
     */
    public void showReport(final ChargingReport report, final String from) {
        if (report == null) {
            return;
        }
        logEvent("ChargeReport_Report_Shown", true, "From", from);
        final Intent intent = new Intent(context, report.unplugTime == 0L
                ? ChargingReportActivity.class : ChargingReportUnplugActivity.class);
        intent.putExtra("EXTRA_KEY_CHARGING_REPORT", report);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the charging report after the keyguard was dismissed from the charging notification.
     */
    public final class BarReportRunnable implements Runnable {
        @Override
        public void run() {
            showReport(ReportTracker.Holder.getReport().getReportInfo(), "Bar_Locked");
        }
    }

    /**
     * Shows the finished report after the keyguard was dismissed from the report notification.
     */
    public final class ClickReportRunnable implements Runnable {
        @Override
        public void run() {
            reset();
            showReport(reportContext, "Unplug_Locked");
        }
    }

    public void logEvent(final String event, final boolean includeCommonProperties, final String... properties) {
        if (listener != null) {
            listener.logEvent(event, includeCommonProperties, properties);
        }
    }

    public void logEventWithParam(final String event, final boolean includeCommonProperties, final String... properties) {
        logEvent(event, includeCommonProperties, properties);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The user's choices: whether the report is on, and whether the opt-in guide was shown.
     */
    public static final class Config {
        private final SharedPreferences prefs;

        Config(final Context context) {
            prefs = context.getSharedPreferences("charging_report", Context.MODE_PRIVATE);
        }

        public boolean isEnabled() {
            return prefs.getBoolean("enabled", false);
        }

        public void setEnabled(final boolean enabled) {
            prefs.edit().putBoolean("enabled", enabled).apply();
        }

        boolean isGuideShown() {
            return prefs.getBoolean("guide_shown", false);
        }

        void setGuideShown() {
            prefs.edit().putBoolean("guide_shown", true).apply();
        }
    }
}
