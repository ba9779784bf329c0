/*
 * Listens to status bar notifications to drive app badges and a notification cleaner. Each posted
 * or removed notification is reported by sendNotificationEvent, and posted ones are also passed to
 * NotificationHandler. sendNotificationEvent collects, in the background, the packages of active
 * notifications allowed a badge and broadcasts them within this app. Notifications from packages
 * the cleaner blocks are cancelled from the status bar and stored through NotificationInsertTask.
 * ActionReceiver accepts in-app commands, and a ContentObserver reposts the cleaner notification
 * when cleaner data changes; both are registered in onCreate and released in onDestroy.
 */
package com.melnovio.theme.personalized.home.badge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.melnovio.theme.personalized.home.AppUtils;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.ComponentUtils;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.FrameworkPermission;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.NotificationCleanerNotifier;
import com.melnovio.theme.personalized.home.NotificationHandler;
import com.melnovio.theme.personalized.home.NotificationInfo2;
import com.melnovio.theme.personalized.home.NotificationInsertTask;
import com.melnovio.theme.personalized.home.NotificationListeners;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.ClassResolver;
import com.melnovio.theme.personalized.home.RelativeDates;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationServiceV18 extends NotificationListenerService {
    public static final String TAG = NotificationServiceV18.class.getSimpleName();

    /**
     * Created when the service object is constructed, so contentObserver callbacks are delivered
     * on the service's main thread.
     */
    private Handler handler = new Handler();
    private ActionReceiver actionReceiver;
    /**
     * Registered on three cleaner URIs, descendants included; any change reposts the cleaner
     * notification.
     */
    private ContentObserver contentObserver = new ContentObserver(handler) {

        @Override
        public final void onChange(boolean selfChange, Uri u) {
            super.onChange(selfChange, u);
            NotificationCleanerNotifier.postCleanerNotification();
        }
    };

    @SuppressLint("NewApi")
    private void cancelPostedNotification(StatusBarNotification statusBarNotification, boolean cancelAll) {
        try {
            if (!cancelAll) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(statusBarNotification.getKey())) {
                    cancelNotification(statusBarNotification.getKey());
                } else {
                    cancelNotification(statusBarNotification.getPackageName(),
                            statusBarNotification.getTag(), statusBarNotification.getId());
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotifications(NotificationHandler.getInstance().pendingKeys.toArray(new String[0]));
                // Keys are cleared after cancelling so a later dismiss does not cancel them again.
                NotificationHandler.getInstance().pendingKeys.clear();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_CLEAR");
        intentFilter.addAction("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE");
        intentFilter.addAction("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE_PACKAGE");
        intentFilter.addAction("get_current_active_notifications");
        // From Android 13 the receiver must state its export status; not exported limits senders
        // to this app. Older versions instead require senders to hold the permission returned by
        // FrameworkPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter, FrameworkPermission.getSecurityPermission(this), null);
        }

        getContentResolver().registerContentObserver(NotificationCleanerProvider.getNotificationsUri(AppContext.getAppContext()), true, contentObserver);
        getContentResolver().registerContentObserver(NotificationCleanerProvider.getSettingsUri(AppContext.getAppContext()), true, contentObserver);
        getContentResolver().registerContentObserver(NotificationCleanerProvider.getAppsUri(AppContext.getAppContext()), true, contentObserver);

        // Removes stored notifications posted before the end of last week, off the main thread; a
        // failed delete is logged and does not stop service creation.
        ThreadUtils.runSerially(() -> {
            try {
                AppContext.getAppContext().getContentResolver().delete(NotificationCleanerProvider.getNotificationsUri(AppContext.getAppContext()), "post_time<?",
                        new String[]{String.valueOf(RelativeDates.endOfLastWeek())});
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        });
        NotificationCleanerNotifier.postCleanerNotification();

    }

    @Override
    public void onListenerConnected() {

        // No package is passed; the broadcast still carries every active package allowed a badge.
        sendNotificationEvent("notification_connect", null);
    }

    @SuppressLint("NewApi")
    @Override
    public void onNotificationPosted(final StatusBarNotification statusBarNotification) {
        // With the config flag set, the handler gets callbacks: onShow cancels this notification
        // from the status bar and onDismiss cancels all pending keys. Otherwise the handler gets
        // null.
        if (ConfigReader.getBoolean(false, new String[]{"Application", "ScreenFlash", "SMSAssistant", "NotShowInNotificationDrawer"})) {
            NotificationHandler.getInstance().onNotificationPosted2(statusBarNotification, new NotificationHandler.NotificationCallback() {

                @Override
                public final void onShow() {
                    cancelPostedNotification(statusBarNotification, false);
                }

                @Override
                public final void onDismiss() {
                    cancelPostedNotification(statusBarNotification, true);
                }
            });
        } else {
            NotificationHandler.getInstance().onNotificationPosted2(statusBarNotification, null);
        }

        sendNotificationEvent("notification_posted", statusBarNotification.getPackageName());

        new StringBuilder("onNotificationPosted(), statusBarNotification.getPackageName = ").append(statusBarNotification.getPackageName());
        // Cleaner path: runs only when the cleaner is on and the posting package is installed and
        // blocked, and it acts only on clearable notifications.
        if (NotificationCleanerProvider.isCleanerEnabled()
                && DisplayUtils.isPackageInstalled(AppContext.getAppContext(), statusBarNotification.getPackageName())
                && NotificationCleanerProvider.isBlockedPackage(statusBarNotification.getPackageName())) {
            if (statusBarNotification.isClearable()) {
                // NotificationInfo2 fields carry the status bar identity: iconResId holds the
                // notification id, label its tag and text its key, and these are used below to
                // cancel it.
                final NotificationInfo2 info = new NotificationInfo2(
                        statusBarNotification.getPackageName(),
                        statusBarNotification.getPostTime(),
                        statusBarNotification.getNotification());
                info.contentIntent = statusBarNotification.getNotification().contentIntent;
                info.iconResId = statusBarNotification.getId();
                info.label = statusBarNotification.getTag();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    info.text = statusBarNotification.getKey();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The title prefers android.title.big over android.title and falls back to an
                    // empty string. The summary tries android.text, then android.textLines, then
                    // android.subText, and stays null if all are empty. Example: title A with big
                    // title B gives B.
                    Bundle bundle = getExtras(info.notification);
                    if (bundle != null) {
                        CharSequence title = bundle.getCharSequence("android.title");
                        CharSequence bigTitle = bundle.getCharSequence("android.title.big");
                        if (!TextUtils.isEmpty(title)) {
                            if (!TextUtils.isEmpty(bigTitle)) {
                                info.title = String.valueOf(bigTitle);
                            } else {
                                info.title = String.valueOf(title);
                            }
                        } else if (!TextUtils.isEmpty(bigTitle)) {
                            info.title = String.valueOf(bigTitle);
                        } else {
                            info.title = "";
                        }

                        CharSequence text = bundle.getCharSequence("android.text");
                        String textSummary = null;
                        if (!TextUtils.isEmpty(text)) {
                            textSummary = text.toString();
                        } else {
                            CharSequence textLines = bundle.getCharSequence("android.textLines");
                            if (!TextUtils.isEmpty(textLines)) {
                                textSummary = textLines.toString();
                            } else {
                                CharSequence subText = bundle.getCharSequence("android.subText");
                                if (!TextUtils.isEmpty(subText)) {
                                    textSummary = subText.toString();
                                }
                            }
                        }
                        info.tag = textSummary;
                    }
                } else {
                    // Reached only below JELLY_BEAN_MR2; reads title and text from the RemoteViews
                    // instead of the extras.
                    fillTitleAndText(info);
                }

                // A notification with neither title nor summary stays in the status bar and is not
                // stored.
                if (!TextUtils.isEmpty(info.title) || !TextUtils.isEmpty(info.tag)) {

                    // Cancelled by key when one was captured, else by package, tag and id; a
                    // SecurityException on the key path is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(info.text)) {
                        try {
                            cancelNotification(info.text);
                        } catch (SecurityException ignored) {
                        }
                    } else {
                        cancelNotification(info.packageName, info.label, info.iconResId);
                    }

                    Uri uri = NotificationCleanerProvider.getSettingsUri(getApplicationContext());
                    // Reads the last toast time from the cleaner provider and advances it to now
                    // only when more than 10 seconds have passed. Example: last 1000 and now 12000
                    // gives 11000 ms, so it is updated; a value of -1 means no time is stored and
                    // nothing is written.
                    Bundle receivedBundle = getContentResolver().call(uri, "METHOD_GET_LAST_MAKING_TOAST_TIME", null, null);
                    if (receivedBundle != null) {
                        long lastTimeMillis = receivedBundle.getLong("EXTRA_KEY_TIME_MILLIS", -1L);
                        long currentTimeMillis = System.currentTimeMillis();
                        long durationMillis = currentTimeMillis - lastTimeMillis;
                        if (lastTimeMillis != -1L && durationMillis > 10000L) {
                            Bundle sendBundle = new Bundle();
                            sendBundle.putLong("EXTRA_KEY_TIME_MILLIS", System.currentTimeMillis());
                            getContentResolver().call(uri, "METHOD_SET_LAST_MAKING_TOAST_TIME", null, sendBundle);
                        }
                    }

                    // Storing runs off this callback through ThreadUtils.runSerially.
                    ThreadUtils.runSerially(new NotificationInsertTask(NotificationServiceV18.this, info));

                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        // Removals only trigger a badge event; a null notification is ignored.
        if (statusBarNotification != null) {
            sendNotificationEvent("notification_removed", statusBarNotification.getPackageName());
        }
    }

    /**
     * Does nothing when badges are off, when the package is this app's own, or when the package
     * has its own badge setting. The background task adds one package per active notification
     * allowed a badge, so a package with three notifications appears three times. It then
     * broadcasts that list, the event name and the package to this app only; a failed broadcast is
     * logged and dropped.
     */
    public final void sendNotificationEvent(final String event, final String packageName) {
        if (AppUtils.isBadgeEnabled() && !"com.melnovio.theme.personalized.home".equals(packageName) && !AppUtils.hasIndividualBadge(packageName)) {
            ThreadUtils.runInBackground(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public final void run() {
                    StatusBarNotification[] arr = getActiveNotifications();
                    // 拿到当前在状态栏可见的所有通知的包名
                    ArrayList<String> pkghsToBadge = new ArrayList<>(arr.length);
                    for (StatusBarNotification barNotification : arr) {
                        String pkg = barNotification.getPackageName();

                        // 只取出当前可显示通知栏小红点的包名
                        if (AppUtils.isBadgeAllowed(ComponentUtils.buildComponentName(pkg, null))) {
                            pkghsToBadge.add(pkg);
                        }

                    }

                    Intent intent = new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_EVENT");
                    intent.setPackage(getPackageName());
                    intent.putExtra("notification_event", event);
                    intent.putExtra("notification_extra", pkghsToBadge);
                    intent.putExtra("notification_package", packageName);
                    try {
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        DisplayUtils.logException(e);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the receiver and observer registered in onCreate, then reposts the cleaner
        // notification.
        FeatureFlags6.unregisterReceiverSafely(this, actionReceiver);
        getContentResolver().unregisterContentObserver(contentObserver);
        NotificationCleanerNotifier.postCleanerNotification();
    }

    /**
     * Opens the system notification access screen with request code 1, so the result returns to
     * the caller's onActivityResult.
     */
    public static void openListenerSettings(Activity activity) {
        ActivityLauncher.startActivityForResultSafely(activity, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
    }

    /**
     * True when this app's package is among the enabled notification listener packages.
     */
    public static boolean isListenerEnabled() {
        Context context = AppContext.getAppContext();
        return NotificationListeners.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        StatusBarNotification[] arr2 = null;
        try {
            arr2 = super.getActiveNotifications();
        } catch (SecurityException e) {
            AppUtils.setBadgeEnabled(false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        if (arr2 == null) { // if an exception occurs, return empty array instead of null
            arr2 = new StatusBarNotification[0];
        }
        return arr2;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Bundle getExtras(final Notification notification) {
        Bundle bundle = null;
        try {
            Field e = ClassResolver.findField(notification.getClass(), "extras");
            bundle = (Bundle) e.get(notification);
            return bundle;
        } catch (NoSuchFieldException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        }
        return bundle;
    }

    // Reads title and text from the RemoteViews actions via reflection
    private static void fillTitleAndText(final NotificationInfo2 info) {
        //noinspection deprecation
        RemoteViews contentView = info.notification.contentView;
        // Falls back to the expanded view when the normal content view is absent, on API 16 and
        // later.
        if (contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView = info.notification.bigContentView;
        }

        if (contentView != null) {
            // Walks the private mActions list. Each action's value and type fields are read from
            // its own class, and viewId from its direct superclass. Actions that have all three
            // and a type of 9 or 10 are kept, keyed by view id, so a later action on the same view
            // replaces an earlier one. Any reflection failure is logged and leaves title and tag
            // unchanged.
            Class<? extends RemoteViews> remoteViewsClass = contentView.getClass();
            try {
                SparseArray<String> actions = new SparseArray<>();

                Field field = remoteViewsClass.getDeclaredField("mActions");
                field.setAccessible(true);
                List<Object> actionList = (List) field.get(contentView);
                for (Object action : actionList) {
                    Object value = null;
                    Integer type = null;
                    Integer viewId = null;

                    for (Field f : action.getClass().getDeclaredFields()) {
                        f.setAccessible(true);
                        if (f.getName().equals("value")) {
                            value = f.get(action);
                        } else if (f.getName().equals("type")) {
                            type = f.getInt(action);
                        }
                    }

                    for (Field f : action.getClass().getSuperclass().getDeclaredFields()) {
                        f.setAccessible(true);
                        if (f.getName().equals("viewId")) {
                            viewId = f.getInt(action);
                        }
                    }

                    if (value != null && type != null && viewId != null) {
                        if (type == 9 || type == 10) {
                            actions.put(viewId.intValue(), value.toString());
                        }
                    }
                }

                // A view id with no kept action yields null here.
                info.title = actions.get(android.R.id.title);
                info.tag = actions.get(android.R.id.accessibilityActionPageUp);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Handles the in-app commands registered in onCreate: clear one package's notifications, send
     * a badge event for all packages or for one, or replay the active notifications.
     */
    final class ActionReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                switch (action) {
                    case "com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_CLEAR":
                        // Cancels every active notification from this package, but only when
                        // FeatureFlags6 allows cancelling. It cancels by key or by package, tag
                        // and id as the flag selects; a SecurityException on one notification is
                        // ignored and the loop moves on.
                        final String pkg = intent.getStringExtra("key_badge_package_name");

                        // 首先拿到当前在通知栏内的所有的通知实体
                        StatusBarNotification[] statusBarNotifications = getActiveNotifications();
                        for (StatusBarNotification n : statusBarNotifications) {
                            if (TextUtils.equals(n.getPackageName(), pkg)) {
                                if (FeatureFlags6.canCancelNotifications) {
                                    try {
                                        if (FeatureFlags6.useNotificationKey) {
                                            cancelNotification(n.getKey());
                                        } else {
                                            cancelNotification(pkg, n.getTag(), n.getId());
                                        }
                                    } catch (SecurityException ignored) {

                                    }
                                }
                            }
                        }

                        break;
                    case "com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE":
                        // Sent with no package, so the broadcast names no single app.
                        sendNotificationEvent("notificaiton_enable", null);
                        break;
                    case "com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE_PACKAGE":
                        // Same event for one package; sendNotificationEvent drops it when that
                        // package is this app or has its own badge setting.
                        final String pgk = intent.getStringExtra("key_badge_package_name");
                        sendNotificationEvent("notificaiton_enable", pgk);
                        break;
                    case "get_current_active_notifications":
                        // Each active notification goes through onNotificationPosted again, so the
                        // handler, the badge event and the cleaner path all run for it once more.
                        StatusBarNotification[] currentActiveNotifications = getActiveNotifications();
                        if (currentActiveNotifications == null) {
                            return;
                        }
                        for (StatusBarNotification n : currentActiveNotifications) {

                            onNotificationPosted(n);
                        }

                        break;
                }
            }
        }
    }

}
