/*
 * Singleton that filters posted status-bar notifications and routes messaging ones into the app's
 * alert flow. initInstance must run before getInstance or getSettings. Each posted notification is
 * handled in a runnable passed to ThreadUtils.post. That runnable checks a cool-down since the
 * alert screen was last destroyed, feature flags and the source package, then builds a
 * NotificationInfo from the notification extras. Depending on screen state, the notification is
 * then shown at once, has its key queued in pendingKeys, or is handed to NotificationStore;
 * lastNotification suppresses a repeat of the same package, title and text.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.calbefen.notification.NotificationMessageAlertActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationHandler {
    private static final String TAG = NotificationHandler.class.getSimpleName();
    /**
     * Replaced on every call of onNotificationPosted2 that passes the cool-down check.
     */
    public NotificationCallback callback;
    /**
     * Filled lazily by getDefaultSmsPackage.
     */
    private String defaultSmsPackage;
    /**
     * The last notification shown on screen, compared with equals (package, title, bigText) to
     * skip a repeat.
     */
    private NotificationInfo lastNotification;
    private MessageFeatureBase settings;
    /**
     * Set once by initInstance. Later initInstance calls return the existing instance and ignore
     * their settings argument.
     */
    private static volatile NotificationHandler instance = null;
    /**
     * Keys of notifications collected in the locked or screen-off path on API 21+ while a callback
     * is present; this class only appends to the list.
     */
    public ArrayList<String> pendingKeys = new ArrayList();

    public interface NotificationCallback {
        void onDismiss();

        void onShow();
    }
    private NotificationHandler(MessageFeatureBase settings) {
        this.settings = settings;
    }

    public static NotificationHandler initInstance(MessageFeatureBase settings) {
        if (instance == null) {
            instance = new NotificationHandler(settings);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static NotificationHandler getInstance() {
        if (instance == null) {
            // getInstance before initInstance fails fast instead of returning null.
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return instance;
    }

    public final MessageFeatureBase getSettings() {
        if (settings == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return settings;
    }

    @TargetApi(18)
    public final void onNotificationPosted2(final StatusBarNotification notification, final NotificationCallback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                // The time the alert screen was last destroyed, read from preferences. It is 0 if
                // never stored, which makes elapsed the whole current time.
                long destroyTime = SharedPrefsHelper.create(AppContext.getAppContext(), "ACB_PHONE_MESSAGE_ALERT_ACTIVITY_FILE_NAME").getLong("ACB_PHONE_NOTIFICATION_ALERT_DESTROY_TIME", 0L);
                long elapsed = System.currentTimeMillis() - destroyTime;
                settings.getFeatureConfig();
                // The interval is configured in minutes and scaled to milliseconds. For example, 5
                // gives 300000, so a notification arriving 4 minutes after the alert closed is
                // ignored.
                if (elapsed > 60000L * ConfigReader.getInt(0, new String[]{"Application", "ScreenFlash", "MessageAssistant", "IntervalInMinute"})) {
                    // The callback is stored before the assistant check, so it is replaced even
                    // when the notification is then dropped.
                    NotificationHandler.this.callback = callback;
                    if (!SmsAssistant.isSmsAssistantEnabled()) {
                        return;
                    }
                    MessageFeatureBase alertSettings = getInstance().getSettings();
                    if (alertSettings.getFeatureConfig().isEnabledForDisplay()) {
                        String packageName = notification.getPackageName();
                        // Each of the three messaging packages counts only if its own config flag
                        // is on. The default SMS app passes this test without any flag.
                        boolean isWhatsApp = getInstance().getSettings().getFeatureConfig().isCloseEnabled() ? TextUtils.equals("com.whatsapp", packageName) : false;
                        boolean isMessenger = getInstance().getSettings().getFeatureConfig().isLockScreenEnabled() ? TextUtils.equals("com.facebook.orca", packageName) : false;
                        boolean isGmail = getInstance().getSettings().getFeatureConfig().isReplyEnabled() ? TextUtils.equals("com.google.android.gm", packageName) : false;
                        if (isWhatsApp || isMessenger || isGmail || TextUtils.equals(notification.getPackageName(), getDefaultSmsPackage())) {
                            Notification postedNotification = notification.getNotification();
                            // Drops notifications whose category is "call" (category is read only
                            // on API 21+) and ones that are not clearable. Below API 21, ongoing
                            // ones are also dropped.
                            if (!TextUtils.equals("call", Build.VERSION.SDK_INT >= 21 ? postedNotification.category : null) && ((Build.VERSION.SDK_INT >= 21 || !notification.isOngoing()) && notification.isClearable())) {
                                String postedPackage = notification.getPackageName();
                                // Two packages get subclasses and every other package gets the
                                // base NotificationInfo. The constructor already sets tag and id,
                                // so the next two lines set the same values again.
                                NotificationInfo notificationInfo = TextUtils.equals(postedPackage, "com.whatsapp") ? new WhatsAppNotification(notification.getPackageName(), notification.getTag(), notification.getId(), notification.getNotification()) : TextUtils.equals(postedPackage, "com.google.android.gm") ? new GmailNotification(notification.getPackageName(), notification.getTag(), notification.getId(), notification.getNotification()) : new NotificationInfo(notification.getPackageName(), notification.getTag(), notification.getId(), notification.getNotification());
                                notificationInfo.id = notification.getId();
                                notificationInfo.tag = notification.getTag();
                                if (Build.VERSION.SDK_INT >= 18) {
                                    Bundle extras = NotificationUtils.getExtras(notificationInfo.notification);
                                    if (extras != null) {
                                        CharSequence[] textLines = extras.getCharSequenceArray("android.textLines");
                                        new StringBuilder("Text title:")
                                                .append((Object) extras.getCharSequence("android.title"))
                                                .append("\nbig title:")
                                                .append((Object) extras.getCharSequence("android.title.big"))
                                                .append("\ntext:").append((Object) extras.getCharSequence("android.text"))
                                                .append("\nbig text:")
                                                .append((Object) extras.getCharSequence("android.bigText"))
                                                .append("\nsub text:")
                                                .append((Object) extras.getCharSequence("android.subText"))
                                                .append("\ninfo text:")
                                                .append((Object) extras.getCharSequence("android.infoText"))
                                                .append("\nsum text:")
                                                .append((Object) extras.getCharSequence("android.summaryText"))
                                                .append("\ntextLines:").append(Arrays.toString(textLines));
                                        CharSequence titleText = extras.getCharSequence("android.title");
                                        CharSequence bigTitleText = extras.getCharSequence("android.title.big");
                                        // The title prefers android.title.big whenever it is
                                        // non-empty, then android.title, and falls back to an
                                        // empty string.
                                        notificationInfo.title = !TextUtils.isEmpty(titleText) ? !TextUtils.isEmpty(bigTitleText) ? String.valueOf(bigTitleText) : String.valueOf(titleText) : !TextUtils.isEmpty(bigTitleText) ? String.valueOf(bigTitleText) : "";
                                        CharSequence textValue = extras.getCharSequence("android.text");
                                        String text;
                                        // The short text falls back from android.text to
                                        // android.subText to the last android.textLines entry, or
                                        // null if none exist. For example, lines ["hi", "bye"]
                                        // give "bye".
                                        if (!TextUtils.isEmpty(textValue)) {
                                            text = textValue.toString();
                                        } else {
                                            CharSequence subText = extras.getCharSequence("android.subText");
                                            if (!TextUtils.isEmpty(subText)) {
                                                text = subText.toString();
                                            } else {
                                                CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
                                                text = lines != null && lines.length > 0 ? lines[lines.length - 1].toString() : null;
                                            }
                                        }
                                        notificationInfo.text = text;
                                        String bigText = null;
                                        // bigText uses a different order: the last textLines entry
                                        // first, then android.text, then android.subText,
                                        // otherwise null.
                                        CharSequence[] bigTextLines = extras.getCharSequenceArray("android.textLines");
                                        if (bigTextLines != null && bigTextLines.length > 0) {
                                            bigText = bigTextLines[bigTextLines.length - 1].toString();
                                        } else {
                                            CharSequence plainText = extras.getCharSequence("android.text");
                                            if (!TextUtils.isEmpty(plainText)) {
                                                bigText = plainText.toString();
                                            } else {
                                                CharSequence subText = extras.getCharSequence("android.subText");
                                                if (!TextUtils.isEmpty(subText)) {
                                                    bigText = subText.toString();
                                                }
                                            }
                                        }
                                        notificationInfo.bigText = bigText;
                                    }
                                    // The base applyBundle does nothing, and it also runs when
                                    // extras is null.
                                    notificationInfo.applyBundle(extras);
                                } else {
                                    NotificationUtils.fillFromNotification(notificationInfo);
                                }
                                // Only notifications whose when is at most 30 seconds old and that
                                // have both a title and a bigText go on. Because timestamp comes
                                // from Notification.when, a when of 0 counts as very old and is
                                // dropped.
                                if (System.currentTimeMillis() - notificationInfo.timestamp <= 30000L && !TextUtils.isEmpty(notificationInfo.title) && !TextUtils.isEmpty(notificationInfo.bigText)) {
                                    notificationInfo.title = notificationInfo.title.replace(": \u200b", "");
                                    // The title is cut at the first '('. For example, "Ann (2
                                    // messages)" becomes "Ann". A title made only of '(' splits to
                                    // an empty array, which is why the length guard exists.
                                    String[] split = notificationInfo.title.split("\\(");
                                    notificationInfo.title = split.length > 0 ? split[0].trim() : "";
                                    // Unlocked with the screen on: the notification is shown
                                    // immediately unless it repeats the last one, and the callback
                                    // is then told to dismiss.
                                    if (!MessageUtils.isScreenLocked(AppContext.getAppContext(), false) && MessageUtils.isScreenOn(AppContext.getAppContext())) {
                                        // lastNotification changes only when something is shown.
                                        // The same message posted twice in a row is therefore
                                        // shown once.
                                        if (isMessagingAppEnabled(alertSettings.getFeatureConfig(), notification.getPackageName()) && !notificationInfo.equals(lastNotification)) {
                                            lastNotification = notificationInfo;
                                            // The original status-bar entry is cancelled before
                                            // the app shows its own alert.
                                            NotificationUtils.cancelNotification(notification);
                                            NotificationStore.getInstance().show(notificationInfo);
                                        } else {
                                            new StringBuilder("not show  onScreen == ")
                                                    .append(isMessagingAppEnabled(alertSettings.getFeatureConfig(), notification.getPackageName()));
                                            new StringBuilder("not show  title == ").append(!TextUtils.isEmpty(notificationInfo.title))
                                                    .append("  text == ").append(!TextUtils.isEmpty(notificationInfo.bigText));
                                            new StringBuilder("not show  notified == ")
                                                    .append(notificationInfo.equals(lastNotification) ? false : true);
                                        }
                                        // onDismiss runs whether or not anything was shown.
                                        if (callback != null) {
                                            callback.onDismiss();
                                        }
                                    } else if (TextUtils.equals(notification.getPackageName(), getDefaultSmsPackage())
                                            && Build.VERSION.SDK_INT >= 21 && callback != null) {
                                        // Locked or screen off, on API 21+ with a callback: a
                                        // default SMS app notification only has its key queued and
                                        // is not stored.
                                        pendingKeys.add(notification.getKey());
                                    } else {
                                        // The remaining locked or screen-off cases use a third set
                                        // of per-package flags. The default SMS app matches none
                                        // of them here, so it falls through with enabled false and
                                        // is dropped.
                                        NotificationMessageAlertActivity.FeatureConfig config = alertSettings.getFeatureConfig();
                                        String notificationPackage = notification.getPackageName();
                                        boolean enabled = false;
                                        if (config.isGmailEnabled() && TextUtils.equals("com.facebook.orca", notificationPackage)) {
                                            enabled = true;
                                        } else if (config.isCloseEnabled() && TextUtils.equals("com.whatsapp", notificationPackage)) {
                                            enabled = true;
                                        } else if (config.isSmsEnabled() && TextUtils.equals("com.google.android.gm", notificationPackage)) {
                                            enabled = true;
                                        }
                                        if (enabled) {
                                            if (Build.VERSION.SDK_INT >= 21 && callback != null) {
                                                pendingKeys.add(notification.getKey());
                                            }
                                            NotificationUtils.cancelNotification(notification);
                                            // Age is measured from the status-bar post time, not
                                            // from the notification's when.
                                            long age = System.currentTimeMillis() - notification.getPostTime();
                                            if (TextUtils.equals(notification.getPackageName(), "com.whatsapp")) {
                                                // For the first of the three messaging packages,
                                                // notifications older than one second are dropped.
                                                // Tagged ones are parked in
                                                // NotificationStore.pending instead of being added.
                                                if (age > 1000L) {
                                                    return;
                                                }
                                                if (notification.getTag() != null) {
                                                    NotificationStore.getInstance().pending.add(notificationInfo);
                                                    return;
                                                }
                                            }
                                            new StringBuilder("onNotificationPosted(), will insert packageName = ")
                                                    .append(notificationInfo.packageName);
                                            NotificationStore.getInstance().add(notificationInfo, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The first non-null lookup is cached. A null result is looked up again on every call, while
     * the empty string from a failed API 19+ lookup stays cached.
     */
    private String getDefaultSmsPackage() {
        if (defaultSmsPackage == null) {
            String defaultSmsApp = SmsAssistant.getDefaultSmsApp(AppContext.getAppContext());
            defaultSmsPackage = defaultSmsApp;
            return defaultSmsApp;
        }
        return defaultSmsPackage;
    }

    /**
     * Decides immediate on-screen display. Each package is paired with its own flag, separate from
     * the flags used by the package filter and by the locked path.
     */
    private static boolean isMessagingAppEnabled(NotificationMessageAlertActivity.FeatureConfig config, String packageName) {
        return (config.isWhatsAppEnabled() && TextUtils.equals("com.facebook.orca", packageName))
                || (config.isMenuEnabled() && TextUtils.equals("com.whatsapp", packageName))
                || (config.isCallEnabled() && TextUtils.equals("com.google.android.gm", packageName));
    }
}
