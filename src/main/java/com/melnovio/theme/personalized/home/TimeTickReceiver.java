/*
 * Runs periodic housekeeping whenever a time_tick event arrives on EventBus or a time-changed or
 * time-zone-changed broadcast is received. Both paths go through handleIntent. It counts ticks and
 * reports elapsed use of one theme at fixed minute marks. When TimeUtils.shouldTick allows, it
 * refreshes trending words and then, on the main thread, tracks default-launcher changes, swaps
 * the boost icon from battery, temperature and RAM readings, and refreshes the toolbar
 * notification. Only the instance created by register is hooked up, and calling register again
 * unregisters the previous one first.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.PrimitiveIterator;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

import android.support.v4.app.NotificationCompat;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.notification.NotificationReceiver;

public class TimeTickReceiver implements EventListener, IntentHandler {
    private static TimeTickReceiver instance;
    private static final String TAG = TimeTickReceiver.class.getSimpleName();
    /**
     * Minute marks at which theme use is reported, from 2 minutes up to 4320 minutes (three days).
     */
    private static final int[] intervalMinutes = {2, 5, 10, 20, 30, 60, 120, 300, 720, 1440, 2880, 4320};
    /**
     * Counts handled ticks. It is reset to 0 at Integer.MAX_VALUE before the increment, so it
     * stays between 1 and MAX_VALUE and the modulo checks never see a negative value.
     */
    static int tickCount;

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Unregistering first keeps the old instance from staying on the bus and in the receiver
        // registry alongside the new one.
        if (instance != null) {
            unregister();
        }
        instance = new TimeTickReceiver();
        EventBus.register("time_tick", instance);
        try {
            // If this throws IllegalArgumentException, the error is logged but the instance stays
            // registered on EventBus, so time_tick events still drive it.
            ReceiverRegistry.register(AppContext.getAppContext(), instance, intentFilter);
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }
    }

    public static void unregister() {
        ReceiverRegistry.unregister(AppContext.getAppContext(), instance);
        EventBus.unregister(instance);
        // Cleared last, so the registry and the bus receive the same object that was registered.
        instance = null;
    }

    @Override
    public final void handleIntent(Context context, Intent intent) {
        // Posted on every tick, before any of the filtering below.
        EventBus.post("clock_time_changed");
        if (tickCount == Integer.MAX_VALUE) {
            tickCount = 0;
        }
        tickCount++;

        ThemeItem info = AppEnvironment.getInstance().themeState.currentTheme;
        if (info != null && "com.obvelia.launcher.clash".equals(info.packageName)) {
            final long setTime = PrefsManager.forContext(AppContext.appContext).getLong("ab_test_theme_set_time", 0L);
            // A missing set time reads as 0, which puts the difference far past every mark, so
            // nothing is logged.
            final int minutesPassed = (int) ((System.currentTimeMillis() - setTime) / 60000L);
            // Report usage time only when it hits one of the fixed minute marks
            PrimitiveIterator.OfInt intervals = IntStream.of(intervalMinutes).iterator();
            // The match is exact on whole minutes. For example, 599999 ms elapsed gives 9 minutes,
            // not 10, so the 10-minute mark waits for a later tick.
            IntPredicate reachedInterval = minutes -> minutesPassed == minutes;
            boolean matched = false;
            while (intervals.hasNext()) {
                if (reachedInterval.test(intervals.nextInt())) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                Analytics.logEvent("Theme_Clash_UseTime", new String[]{"Duration", minutesPassed + " min"});
            }
        }

        if (TimeUtils.shouldTick()) {
            int n;
            // Trending words refresh on every tick while the last tick was under five minutes ago,
            // and otherwise only when tickCount is a multiple of 15. For example, with a stale
            // last tick, count 30 refreshes and 31 does not.
            if (System.currentTimeMillis() - TimeUtils.getLastTickTime() >= 300000L) {
                n = 15;
            } else {
                n = 1;
            }
            if (tickCount % n == 0) {
                TrendingWordsUpdater.updateTrendingWords();
            }
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    PrefsManager prefs = PrefsManager.forContext(AppContext.appContext);
                    // Compares with the state stored at the last check. A true-to-false change
                    // logs an event and schedules the clear-default notification, and a
                    // false-to-true change only logs. The new state is always stored, so each
                    // change is reported once.
                    boolean wasDefault = prefs.getBoolean("is_default_launcher_at_last_check", false);
                    boolean isDefault = DisplayUtils.isDefaultLauncher();
                    if (wasDefault && !isDefault) {
                        Analytics.logEvent("Unset_As_DefaultLauncher", true);
                        ThreadUtils.runLater(new Runnable() {
                            @Override
                            public final void run() {
                                TimeTickReceiver.showClearDefaultNotification();
                            }
                        });
                    }
                    if (!wasDefault && isDefault) {
                        Analytics.logEvent("Set_As_DefaultLauncher", true);
                    }
                    prefs.putBoolean("is_default_launcher_at_last_check", isDefault);
                    ThemeCache deviceStats = ThemeCache.getInstance();
                    int batteryLevel = deviceStats.getBatteryLevel();
                    int ramUsage = deviceStats.getRamUsage();
                    boolean charging = deviceStats.isCharging();
                    float cpuTemperature = deviceStats.getTemperature();
                    CleanerManager iconManager = CleanerManager.getInstance();
                    new StringBuilder("Time tick, battery ").append(batteryLevel).append("%, CPU temp ").append(cpuTemperature)
                            .append(", RAM ").append(ramUsage).append("%, isCharging ").append(charging);
                    // Labelled block, so a successful new icon switch can skip the remaining
                    // checks, including the RAM check, with break iconCheck.
                    iconCheck:
                    {
                        // A forced type overrides every reading and is applied each tick.
                        if (CleanerManager.forcedType != null) {
                            iconManager.presetIcon(CleanerManager.forcedType, true);
                            iconManager.switchIcon(CleanerManager.forcedType, true);
                        } else if (iconManager.boostType != null && iconManager.boostType != BoostInfo.RAM) {
                            if (iconManager.boostType == BoostInfo.BATTERY) {
                                if (batteryLevel >= 40 || BatteryChecker.isOptimized()) {
                                    iconManager.switchIcon(BoostInfo.BATTERY, false);
                                }
                            } else if (iconManager.boostType == BoostInfo.CPU_TEMPERATURE
                                    && (cpuTemperature < 35.0F || CoolerStateUtils.isFrozen())) {
                                iconManager.switchIcon(BoostInfo.CPU_TEMPERATURE, false);
                            }
                        } else {
                            long resumeTime = PrefsManager.forContext(AppContext.appContext).getLong("special_boost_icon_resume_time", -1L);
                            long now = System.currentTimeMillis();
                            // New icon changes need more than two hours since the resume time and
                            // more than five minutes since the launcher last stopped. With the
                            // default resume time of -1, the first condition always holds.
                            if (now - resumeTime > 7200000L && now - LauncherActivityTracker.getInstance().lastLauncherStopTime > 300000L) {
                                // switchIcon is the last operand, so it is only attempted once
                                // every other low-battery condition has passed.
                                if (batteryLevel <= 30 && !charging && !BatteryChecker.isOptimized() && BatteryChecker.isIconChangeAllowed()
                                        && !(LauncherActivityTracker.getInstance().currentActivity instanceof BatteryActivity) && iconManager.switchIcon(BoostInfo.BATTERY, true)) {
                                    Analytics.logEvent("Boost_IconChange_Battery");
                                    BatteryChecker.recordIconChanged();
                                    break iconCheck;
                                }
                                if (cpuTemperature >= 43.0F && !CoolerStateUtils.isFrozen()) {
                                    // The record holds a day key times 100 plus the number of icon changes on that day
                                    int changedRecord = PrefsManager.forContext(AppContext.boostContext).getInt("cpu_cooler_icon_changed_time", 0);
                                    int changedDay = changedRecord / 100;
                                    int changedCount = changedRecord % 100;
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.MONTH is zero-based, so the 5th of the first month
                                    // of year Y gives the key Y*10000 + 0 + 5.
                                    int today = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
                                            + calendar.get(Calendar.DAY_OF_MONTH);
                                    // Skipped once two CPU icon changes are recorded for today, or
                                    // while the cool-down activity is showing.
                                    if (!(today == changedDay && changedCount >= 2) && !(LauncherActivityTracker.getInstance().currentActivity instanceof CpuCoolDownActivity)) {
                                        // Two qualifying ticks are needed: the first raises the
                                        // count to 1, and the second reaches 2, resets it to 0 and
                                        // tries the switch, even if that switch then fails.
                                        iconManager.highTemperatureCount = iconManager.highTemperatureCount + 1;
                                        if (iconManager.highTemperatureCount >= 2) {
                                            iconManager.highTemperatureCount = 0;
                                            if (iconManager.switchIcon(BoostInfo.CPU_TEMPERATURE, true)) {
                                                Analytics.logEvent("Boost_IconChange_CPU");
                                                int record = PrefsManager.forContext(AppContext.boostContext).getInt("cpu_cooler_icon_changed_time", 0);
                                                int recordDay = record / 100;
                                                int count = record % 100;
                                                Calendar current = Calendar.getInstance();
                                                int day = current.get(Calendar.YEAR) * 10000 + current.get(Calendar.MONTH) * 100
                                                        + current.get(Calendar.DAY_OF_MONTH);
                                                // For day key D, a record of D*100+1 becomes
                                                // D*100+2, while a record from an earlier day
                                                // restarts at D*100+1.
                                                if (day == recordDay) {
                                                    count++;
                                                } else {
                                                    count = 1;
                                                }
                                                PrefsManager.forContext(AppContext.boostContext).putInt("cpu_cooler_icon_changed_time", count + day * 100);
                                                break iconCheck;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only when no icon is forced and the active type is null or
                            // RAM. RAM at 80 or more sets the RAM icon only if none is active, and
                            // a lower reading restores an active RAM icon.
                            if (ramUsage >= 80) {
                                if (iconManager.boostType == null) {
                                    iconManager.switchIcon(BoostInfo.RAM, true);
                                }
                            } else if (iconManager.boostType == BoostInfo.RAM) {
                                iconManager.switchIcon(BoostInfo.RAM, false);
                            }
                        }
                    }
                    // The toolbar refreshes on every tick while the last tick was under three
                    // minutes ago, otherwise on every 10th tick, and only when the toolbar is
                    // enabled.
                    if (tickCount % (System.currentTimeMillis() - TimeUtils.getLastTickTime() < 180000L ? 1 : 10) == 0
                            && HomePrefs.isNotificationToolbarEnabled()) {
                        EventDispatcher2.getInstance().post(EventDispatcher2.TOOLBAR_ID);
                    }
                }
            });
        }
    }

    /**
     * Builds a custom-layout notification. Tapping it fires action_set_as_default with
     * set_as_default_type 1, and dismissing it broadcasts action_clear_default_delete to
     * NotificationReceiver.
     */
    public static void showClearDefaultNotification() {
        Context context = AppContext.getAppContext();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.om);
        remoteViews.setTextViewText(R.id.b5d, context.getString(R.string.a0q));
        remoteViews.setTextViewText(R.id.b5e, Html.fromHtml(HighlightUtil.highlight(context.getString(R.string.a7v), context.getString(R.string.bwu), "#585858")));
        remoteViews.setTextViewText(R.id.b4q, context.getString(R.string.a0v));
        remoteViews.setImageViewResource(R.id.b5c, R.drawable.ail);
        PendingIntent pendingIntent = EventDispatcher2.getInstance().createAction("action_set_as_default", true, new EventDispatcher2.IntentInitializer() {
            @Override
            public final void initialize(Intent intent) {
                intent.putExtra("set_as_default_type", 1);
            }
        });
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("action_clear_default_delete");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL_ID)
                .setSmallIcon(R.drawable.aim)
                .setCustomContentView(remoteViews)
                .setContentIntent(pendingIntent);
        NotificationCompat.Builder notificationBuilder = builder
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(true);
        // Both branches turn on the sound, vibrate and lights defaults (7 combines them, and -1 is
        // DEFAULT_ALL). Only the heads-up branch also sets priority 2, PRIORITY_MAX, and it
        // ignores any failure while doing so.
        if (AppConfig.getBoolean(false, new String[]{"Application", "Notification", "HeadsUp", "ClearDefault"})) {
            notificationBuilder.setDefaults(7);
            try {
                notificationBuilder.setPriority(2);
            } catch (Exception unused) {
            }
        } else {
            notificationBuilder.setDefaults(-1);
        }
        EventDispatcher2.trackEvent("ClearDefault");
        Analytics.logEvent("Notification_ClearDefault_Pushed", true);
        // Cancels notification 10007 before this one is posted under id 10008.
        NotificationUtils.cancel(10007);
        NotificationUtils.notify(10008, notificationBuilder, NotificationUtils.createChannel(NotificationUtils.DEFAULT_CHANNEL_ID,
                AppContext.getAppContext().getResources().getString(R.string.a5l),
                AppContext.getAppContext().getResources().getString(R.string.a5m)));
    }

    @Override
    public final void onEvent(String name, Event event) {
        // EventBus time_tick events reuse the broadcast path with a null context and intent, and
        // handleIntent reads neither.
        handleIntent(null, null);
    }
}
