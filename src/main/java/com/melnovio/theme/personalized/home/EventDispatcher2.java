package com.melnovio.theme.personalized.home;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's notifications: the ongoing notification toolbar (boost with the RAM in use, CPU
 * temperature, battery level, mobile data), the prompts that NotificationScheduler posts under
 * their ids with an optional timeout, and the click and delete broadcasts that NotificationReceiver
 * handles.
 */
public final class EventDispatcher2 {
    public static final String TAG = "NotificationToolbar";
    /** Apart from the prompts' ids (NotificationScheduler's keys 10001-10009), so a prompt never replaces the toolbar. */
    public static final int TOOLBAR_ID = 10000;
    /** Handles the notifications' click and delete broadcasts. */
    private static final String RECEIVER = "com.melnovio.theme.personalized.home.notification.NotificationReceiver";

    private static EventDispatcher2 instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    /** The toolbar as last posted; KeepAliveService runs in the foreground with it. */
    public Notification notification;
    /** The toolbar's views for currentLocale; dropped when the locale changes. */
    public RemoteViews cachedModel;
    /** The toolbar's channel once created; dropped when the locale changes, so its name follows. */
    public NotificationChannel cachedChannel;
    public Locale currentLocale;
    /** The prompts posted through show, by id. */
    private final Map<Integer, Notification> shown = new HashMap<>();

    private int ramUsage;
    private int temperature;
    private int batteryLevel;
    private boolean dataEnabled;

    public static synchronized EventDispatcher2 getInstance() {
        if (instance == null) {
            instance = new EventDispatcher2(AppContext.getAppContext());
        }
        return instance;
    }

    private EventDispatcher2(Context context) {
        this.context = context;
    }

    /** The launcher starts: the toolbar shows when the user has it on. */
    public void start() {
        if (HomePrefs.isNotificationToolbarEnabled()) {
            showToolbar();
        }
    }

    /**
     * Starts the battery monitor (here, on the main thread), reads the locale and the state off the
     * main thread, then posts the toolbar.
     */
    public void showToolbar() {
        ThemeCache.getInstance().start();
        ThreadUtils.execute(new LocaleChangeTask(this, context));
    }

    public void hideToolbar() {
        NotificationUtils.cancel(TOOLBAR_ID);
        notification = null;
    }

    /** The foreground service stopped: the toolbar is no longer kept. */
    public void release() {
        notification = null;
    }

    /** Reads what the toolbar shows. */
    public void refresh(Context context) {
        ThemeCache cache = ThemeCache.getInstance();
        ramUsage = cache.getRamUsage();
        temperature = Math.round(cache.getTemperature());
        batteryLevel = cache.getBatteryLevel();
        dataEnabled = isMobileDataOn(context);
    }

    private static boolean isMobileDataOn(Context context) {
        return (LauncherSettings.useGlobalProvider
                ? Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0)
                : Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 0)) == 1;
    }

    /** The locale changed: the toolbar shown in the old language goes, NotificationChannelTask posts it anew. */
    public void rebuild() {
        NotificationUtils.cancel(TOOLBAR_ID);
    }

    /**
     * Creates the toolbar's channel (the cached one when there is one; a non-zero importance or
     * lock-screen visibility is applied to a new one) and posts the toolbar.
     */
    public void registerChannel(int importance, int visibility, NotificationChannel cached, NotificationChannel channel) {
        NotificationChannel target = cached != null ? cached : channel;
        if (cached == null && channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (importance != 0) {
                channel.setImportance(importance);
            }
            if (visibility != 0) {
                channel.setLockscreenVisibility(visibility);
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
        cachedChannel = target;
        postToolbar();
    }

    private void postToolbar() {
        if (!HomePrefs.isNotificationToolbarEnabled()) {
            return;
        }
        if (cachedModel == null) {
            cachedModel = new RemoteViews(context.getPackageName(), R.layout.notification_toolbar);
            cachedModel.setOnClickPendingIntent(R.id.toolbar_boost, createAction("action_boost_toolbar", true, null));
            cachedModel.setOnClickPendingIntent(R.id.toolbar_cpu, createAction("action_cpu_cooler_toolbar", true, null));
            cachedModel.setOnClickPendingIntent(R.id.toolbar_battery, createAction("action_battery_toolbar", true, null));
            cachedModel.setOnClickPendingIntent(R.id.toolbar_data, createAction("action_data", true, null));
        }
        cachedModel.setTextViewText(R.id.toolbar_boost, context.getString(R.string.toolbar_boost, ramUsage));
        cachedModel.setTextViewText(R.id.toolbar_cpu, context.getString(R.string.toolbar_cpu, temperature));
        cachedModel.setTextViewText(R.id.toolbar_battery, context.getString(R.string.toolbar_battery, Math.max(batteryLevel, 0)));
        cachedModel.setTextViewText(R.id.toolbar_data,
                context.getString(dataEnabled ? R.string.toolbar_data_on : R.string.toolbar_data_off));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.TOOLBAR_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(cachedModel)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notification = builder.build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TOOLBAR_ID, notification);
    }

    /** The battery changed: the state is read again off the main thread and the toolbar updated. */
    public void dispatch() {
        ThreadUtils.execute(new IntentDispatchTask(this, context, new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    /**
     * A state change or a click: the mobile data state is read again on a data or connectivity
     * change, a set-as-default click opens the home screen (which shows the guide), and the
     * toolbar is updated.
     */
    public void dispatch(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if ("action_data_change".equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            dataEnabled = isMobileDataOn(context);
        } else if ("action_set_as_default".equals(action)) {
            LauncherSettings.returnToHome(context);
        }
        if (notification != null) {
            postToolbar();
        }
    }

    /** A toolbar button: the shade is collapsed already, the action runs next on the main thread. */
    public void handleAction(Context context, Runnable action) {
        handler.post(action);
    }

    /** Posts the notification under id again: the toolbar with fresh state, a prompt as it was. */
    public void post(int id) {
        if (id == TOOLBAR_ID) {
            dispatch();
        } else if (shown.containsKey(id)) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, shown.get(id));
        }
    }

    /** Logs whether the toolbar is on, once after boot. */
    public void report() {
        Analytics.logEvent("NotificationToolbar_Status", "type",
                HomePrefs.isNotificationToolbarEnabled() ? "On" : "Off");
    }

    /** Posts a prompt under id, after creating its channel. */
    public void show(int id, Notification notification, NotificationChannel channel) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(channel);
        }
        manager.notify(id, notification);
        shown.put(id, notification);
    }

    /** The prompt goes away by itself after the delay. */
    public void scheduleTimeout(final int id, long delayMillis) {
        handler.postDelayed(() -> cancelNotification(id), delayMillis);
    }

    public static void cancelNotification(int id) {
        getInstance().shown.remove(id);
        NotificationUtils.cancel(id);
    }

    /** Takes every posted prompt off the shade; the toolbar stays. */
    public static void clearNotifications(Context context) {
        for (Integer id : getInstance().shown.keySet().toArray(new Integer[0])) {
            cancelNotification(id);
        }
    }

    /**
     * A broadcast to NotificationReceiver with the action; autoCollapse closes the shade first.
     * Each action has its own PendingIntent.
     */
    public PendingIntent createAction(String action, boolean autoCollapse, IntentInitializer initializer) {
        Intent intent = new Intent(action);
        intent.setClassName(context, RECEIVER);
        intent.putExtra("auto_collapse", autoCollapse);
        if (initializer != null) {
            initializer.initialize(intent);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, flags);
    }

    /** Tells work requests for different notifications apart. */
    public static Uri buildUri(int notificationId) {
        return Uri.parse("notification://" + AppContext.getAppContext().getPackageName() + "/" + notificationId);
    }

    public static void startBoost(Context context) {
        BoostPlusHelper.start(context, 5);
    }

    /** A prompt of this type was posted. */
    public static void trackEvent(String type) {
        Analytics.logEvent("Notification_Pushed", true, "Type", type);
    }

    /** The user came from a prompt of this type. */
    public static void recordSource(String type) {
        Analytics.logEvent("Notification_Clicked", true, "Type", type);
    }

    /** Fills in the extras of a notification's click or delete broadcast. */
    public interface IntentInitializer {
        void initialize(Intent intent);
    }
}
