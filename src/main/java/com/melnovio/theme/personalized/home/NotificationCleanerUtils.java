/*
 * Static checks and preference accessors for the notification cleaner. canUseNotificationCleaner
 * combines the SDK level, notification listener access for this package and the organizer flag.
 * The activity router and the notifier use it to pick what to show. The remaining methods read or
 * write counters and flags in PrefsManager under fixed keys.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationBlockedActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationGuideActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

public final class NotificationCleanerUtils {
  /**
   * Opens the blocked-notifications screen when the cleaner is usable, and the guide otherwise.
   * NEW_TASK lets a non-activity context start either one.
   */
  public static void startBlockingOrGuideActivity(Context context, String startFrom) {
    Intent intent = canUseNotificationCleaner()
      ? new Intent(context, NotificationBlockedActivity.class)
      : new Intent(context, NotificationGuideActivity.class);
    intent.putExtra("EXTRA_START_FROM", startFrom);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * All three conditions must hold, and the checks stop at the first false one.
   */
  public static boolean canUseNotificationCleaner() {
    return NotificationCleanerUtils.isSdkSupported()
      && NotificationCleanerUtils.isNotificationAccessGranted(AppContext.getAppContext())
      && NotificationCleanerProvider.isOrganizerEnabled();
  }

  /**
   * True only on a supported SDK with the ever-switched preference set, and that preference
   * defaults to false.
   */
  public static boolean hasEverSwitchedCleaner() {
    boolean canUseNotificationCleaner = NotificationCleanerUtils.isSdkSupported();
    boolean isEverSwitched = PrefsManager.getInstance(AppContext.appContext).getBoolean("PREF_KEY_NOTIFICATION_CLEANER_SETTINGS_EVER_SWITCHED", false);
    return canUseNotificationCleaner && isEverSwitched;
  }

  /**
   * Shows the organizer prompt only on a supported SDK, when access or the organizer is still
   * missing and the prompt has not been seen. For example, access granted, organizer off and not
   * yet seen gives true; once hasSeenOrganizer is true it is always false.
   */
  public static boolean shouldShowOrganizerActivity() {
    boolean canUseNotificationCleaner = NotificationCleanerUtils.isSdkSupported();
    boolean isNotificationAccessGranted = NotificationCleanerUtils.isNotificationAccessGranted(AppContext.getAppContext());
    boolean isNotificationOrganizerOpened = NotificationCleanerProvider.isOrganizerEnabled();
    boolean isGuideOpenedAlready = NotificationCleanerProvider.hasSeenOrganizer();
    return canUseNotificationCleaner && (!isNotificationAccessGranted || !isNotificationOrganizerOpened) && !isGuideOpenedAlready;
  }

  /**
   * The secure setting holds the enabled listeners as flattened component names joined by ':'. A
   * null or empty value means none are enabled.
   */
  public static boolean isNotificationAccessGranted(Context context) {
    String notificationListeners = Settings.Secure.getString(
      context.getContentResolver(), "enabled_notification_listeners");
    if (TextUtils.isEmpty(notificationListeners)) return false;
    String[] notificationListenersArray = notificationListeners.split(":");

    for (String notificationListenerString : notificationListenersArray) {
      // Entries that cannot be parsed give null and are skipped. Only the package is compared, so
      // any listener component in this app counts.
      ComponentName notificationListenerComponentName = ComponentName.unflattenFromString(notificationListenerString);

      if (notificationListenerComponentName != null &&
        TextUtils.equals(context.getPackageName(), notificationListenerComponentName.getPackageName())) {
        return true;
      }
    }
    return false;
  }

  public static boolean isLauncherNotificationOpened() {
    return PrefsManager.getInstance(AppContext.appContext).getBoolean("PREF_KEY_LAUNCHER_SETTINGS_NOTIFICATION_OPENED", false);
  }

  /**
   * Notification listener support starts at JELLY_BEAN_MR2 (API 18).
   */
  public static boolean isSdkSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  /**
   * Both counters default to 0 until a setter has stored a value.
   */
  public static int getFakeInfoShownCount() {
    return PrefsManager.getInstance(AppContext.appContext).getInt("PREF_KEY_NOTIFICATION_BLOCKED_ACTIVITY_FAKE_INFO_ON_SHOW", 0);
  }

  public static void setFakeInfoShownCount(int count) {
    PrefsManager.getInstance(AppContext.appContext).putInt("PREF_KEY_NOTIFICATION_BLOCKED_ACTIVITY_FAKE_INFO_ON_SHOW", count);
  }

  public static int getIllustratedPageShownCount() {
    return PrefsManager.getInstance(AppContext.appContext).getInt("PREF_KEY_NOTIFICATION_BLOCKED_ACTIVITY_ILLUSTRATED_PAGE_SHOWED", 0);
  }

  public static void setIllustratedPageShownCount(int count) {
    PrefsManager.getInstance(AppContext.appContext).putInt("PREF_KEY_NOTIFICATION_BLOCKED_ACTIVITY_ILLUSTRATED_PAGE_SHOWED", count);
  }

}
