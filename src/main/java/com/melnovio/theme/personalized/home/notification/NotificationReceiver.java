/*
 * Handles broadcasts sent from the app's notifications and toolbar, taking one of three routes in
 * order. The junk badge action scans junk size and updates a badge. Intents flagged auto_collapse
 * close the notification shade and, when the application's activityCallbacks is set, map their
 * action to a screen launch, a dispatcher action, a stored flag or analytics. All other intents
 * are forwarded whole to EventDispatcher2.dispatch. Toolbar actions go through
 * EventDispatcher2.handleAction with a lambda or handler object built on the shared dispatcher and
 * the application context, while notification actions often record a source string and log an
 * event before launching.
 */
package com.melnovio.theme.personalized.home.notification;

import com.melnovio.theme.personalized.home.DisplayUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.BadgeInfo;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.BatteryActionHandler;
import com.melnovio.theme.personalized.home.BoostPlusHelper;
import com.melnovio.theme.personalized.home.CpuCoolerActionHandler;
import com.melnovio.theme.personalized.home.DataActionHandler;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.JunkCleaner;
import com.melnovio.theme.personalized.home.JunkHelper;
import com.melnovio.theme.personalized.home.JunkSizeInfo;
import com.melnovio.theme.personalized.home.LauncherApplication;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.ThemeStore;
import com.melnovio.theme.personalized.home.ThemeEntryTracker;
import com.melnovio.theme.personalized.home.ThemeNotifier;
import com.melnovio.theme.personalized.home.battery.BatteryCleanActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeDissertationActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationBlockedActivity;
import com.melnovio.theme.personalized.home.schedule.ScheduledNotificationReceiver;

import java.util.Set;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Tested before auto_collapse, so a badge intent carrying auto_collapse still only
        // refreshes the badge.
        if ("action_junk_clean_badge".equals(intent.getAction())) {
            // No scan runs while the junk clean screen is open, and the badge is left as it is.
            if (!JunkCleanActivity.isRunning) {
                // The total comes back through the callback rather than as a return value, so the
                // badge update runs only when scanSize invokes onSize.
                JunkCleaner.getInstance().scanSize(new JunkCleaner.JunkSizeCallback() {
                    @Override
                    public void onSize(long totalSize) {
                        super.onSize(totalSize);
                        // A total of 1024 or less leaves the badge untouched. A larger total shows
                        // bold text of the form size+unit, built by JunkSizeInfo.
                        if (totalSize > 1024L) {
                            JunkSizeInfo sizeInfo = new JunkSizeInfo(totalSize);
                            BadgeInfo info = BadgeInfo.withText(null, sizeInfo.sizeText + "+" + sizeInfo.unitText);
                            info.bold = true;
                            info.showInParent = false;
                            BadgeManager.show(22, info);
                        }
                    }
                }, false);
            }
        } else if (intent.getBooleanExtra("auto_collapse", false)) {
            // Every auto_collapse intent closes the shade first, even when activityCallbacks is
            // null and nothing else happens.
            final EventDispatcher2 dispatcher2 = EventDispatcher2.getInstance();
            final Context appContext = context.getApplicationContext();

            // collapse the notification shade
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            appContext.sendBroadcast(it);

            // Actions run only while the application's activityCallbacks is set. Otherwise the
            // click only closes the shade.
            if (((LauncherApplication) appContext.getApplicationContext()).activityCallbacks != null) {
                // A timed-out notification is cancelled by the id it carries. A missing id gives
                // -1, which is passed to cancelNotification as is.
                if (intent.getBooleanExtra("notification_time_out_clean", false)) {
                    int notificationId = intent.getIntExtra("notification_id", -1);
                    EventDispatcher2.cancelNotification(notificationId);
                }

                new StringBuilder("Click action = ").append(intent.getAction());

                // The action is not null-checked, and a switch on a null string throws
                // NullPointerException, so auto_collapse intents must carry an action.
                switch (intent.getAction()) {
                    case "action_boost_toolbar":
                        // Toolbar buttons hand handleAction a lambda or handler object; whether
                        // and when it runs is up to the dispatcher.
                        dispatcher2.handleAction(
                                appContext,
                                () -> EventDispatcher2.startBoost(appContext));

                        break;

                    case "action_cpu_cooler_toolbar":
                        dispatcher2.handleAction(
                                appContext,
                                new CpuCoolerActionHandler(dispatcher2, appContext));
                        break;

                    // Unlike the toolbar variant, the notification entry also records a source,
                    // logs an open event, and clears notifications 500 ms later through the
                    // dispatcher's handler.
                    case "action_cpu_cooler":
                        EventDispatcher2.recordSource("cpu_cooler");
                        Analytics.logEvent("CPUCooler_Open", true, "Type",
                                "Notification");
                        dispatcher2.handleAction(
                                appContext,
                                new CpuCoolerActionHandler(dispatcher2, appContext));
                        dispatcher2.handler.postDelayed(
                                        () -> EventDispatcher2.clearNotifications(appContext),
                                        500L);
                        break;

                    case "action_battery_toolbar":
                        dispatcher2.handleAction(
                                appContext,
                                new BatteryActionHandler(dispatcher2, appContext));
                        break;

                    case "action_data":
                        dispatcher2.handleAction(
                                appContext,
                                new DataActionHandler(dispatcher2, appContext));

                        break;

                    case "action_boost_notification_delete":
                        break;

                    case "action_theme":
                        // A campaign payload takes priority. With a campaign, the campaign screen
                        // opens and theme_package is ignored.
                        CampaignBean campaignBean = intent.getParcelableExtra("theme_campaign");

                        if (campaignBean != null) {
                            Analytics.logEvent("Theme_Campaign_Click", "type", "Push");
                            Intent themeDissertationIntent = new Intent(appContext, ThemeDissertationActivity.class);
                            themeDissertationIntent.putExtra("bundle_key_data_campaign", campaignBean);
                            ActivityLauncher.launch(appContext, themeDissertationIntent);
                        } else {
                            String themePkg = intent.getStringExtra("theme_package");
                            // A missing landing page defaults to 1, which opens the online theme
                            // screen. 0 applies the theme at once.
                            int showSource = intent.getIntExtra("theme_landing_page", 1);
                            // A null or empty package makes the click a no-op, with nothing
                            // logged.
                            if (!TextUtils.isEmpty(themePkg)) {
                                switch (showSource) {
                                    case 0:
                                        ThemeStore.applyTheme(appContext, themePkg);
                                        break;
                                    case 1:
                                        Intent themeOnlineIntent = ThemeOnlineActivity.createIntent(appContext, themePkg, "Push", true);

                                        ActivityLauncher.launch(appContext, themeOnlineIntent);
                                        break;
                                    default:
                                        // unknown landing page: nothing is opened or tracked
                                        return;
                                }
                                // Reached only after landing page 0 or 1, so both entry paths are
                                // logged and tracked the same way.
                                Analytics.logEvent("NotificationOther_Clicked", "Type", "Theme", "theme", themePkg);
                                ThemeEntryTracker.trackEntry(themePkg, "Push");
                            }
                        }
                        break;

                    case "action_theme_delete":
                        CampaignBean theme = intent.getParcelableExtra("theme_campaign");
                        int notificationId;
                        // The id is rebuilt from the campaign name, or else from the package, as
                        // DisplayUtils.getNotificationTag(...).hashCode(). A null set or an unknown id leaves
                        // the tracked ids as they are.
                        if (theme != null) {
                            notificationId = DisplayUtils.getNotificationTag(theme.name).hashCode();
                        } else {
                            notificationId = DisplayUtils.getNotificationTag(intent.getStringExtra("theme_package")).hashCode();
                        }
                        // The removal only takes effect when the rebuilt id equals an id already
                        // in the set.
                        Set<Integer> notificationIds = ThemeNotifier.getNotificationIds();
                        if (notificationIds != null && notificationIds.contains(Integer.valueOf(notificationId))) {
                            notificationIds.remove(Integer.valueOf(notificationId));
                        }
                        break;

                    case "action_set_as_default":
                        // The intent also goes to the general dispatcher before the logging below.
                        EventDispatcher2.getInstance().dispatch(appContext, intent);
                        // Type 0 means set as home; any other value counts as clear default. For
                        // example, type 0 stores NOTIFICATION_SET's ordinal, while type 1 or 2
                        // logs the clear-default event and stores NOTIFICATION_CLEAR's.
                        int setAsDefaultType = intent.getIntExtra("set_as_default_type", 0);
                        if (setAsDefaultType == 0) {
                            String notifyType = ScheduledNotificationReceiver.getNotifyType();
                            Analytics.logEvent("Notification_Clicked", true, "Type", "SetAsHome", "notifyType", notifyType);
                            Analytics.logEvent("Notification_SetAsHome_Clicked", true, "notifyType", notifyType);
                        } else {
                            EventDispatcher2.recordSource("ClearDefault");
                            Analytics.logEvent("Notification_ClearDefault_Clicked", true);
                        }
                        SetAsDefaultManager.StatusSource guideType = (setAsDefaultType == 0) ? SetAsDefaultManager.StatusSource.NOTIFICATION_SET : SetAsDefaultManager.StatusSource.NOTIFICATION_CLEAR;
                        // The ordinal is stored rather than a name, so reordering StatusSource
                        // constants changes what stored values mean.
                        FeatureFlags6.putInt(appContext, "show.set.default.source", guideType.ordinal());
                        break;

                    case "action_battery_optimize":
                        ActivityLauncher.launch(appContext, new Intent(appContext,
                                BatteryCleanActivity.class));

                        // The source comes from notification_type and is null when that extra is
                        // absent.
                        EventDispatcher2.recordSource(intent.getStringExtra("notification_type"));

                        Analytics.logEvent("Battery_OpenFrom", true,
                                "type", "From Notifications");
                        break;

                    case "action_boost_plus":
                        BoostPlusHelper.start(appContext, 5);
                        EventDispatcher2.recordSource(intent.getStringExtra("notification_type"));

                        Analytics.logEvent("BoostPlus_Open", true, "Type",
                                "Notification");
                        break;

                    case "action_junk_clean":
                        // The source and both open reports are recorded before the animation
                        // screen is launched.
                        EventDispatcher2.recordSource("JunkCleaner");
                        JunkHelper.Events.reportOpen("Notification");
                        JunkHelper.Events.reportFastCleanOpen("Notification");
                        JunkHelper.setPositiveFeedbackDisplayType(
                                "POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
                        Intent junkIntent =
                                new Intent(appContext, JunkCleanAnimationActivity.class);
                        junkIntent.putExtra("INTENT_KEY_FROM",
                                3);
                        // NO_ANIMATION suppresses the window transition into the screen.
                        junkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ActivityLauncher.launch(appContext, junkIntent);
                        break;

                    case "action_notification_cleaner":
                        Intent cleanIntent =
                                new Intent(appContext, NotificationBlockedActivity.class);
                        cleanIntent.putExtra("EXTRA_START_FROM",
                                "NotificationBar");
                        cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ActivityLauncher.launch(appContext, cleanIntent);
                        break;

                    case "action_notification_cleaner_guide":
                        Analytics.logEvent("NotificationOther_Clicked", "Type", "NotificationCleaner");
                        // This action logs its click, and both cleaner entries pass
                        // NotificationBar as their start source.
                        NotificationCleanerUtils.startBlockingOrGuideActivity(
                                appContext, "NotificationBar");
                        break;
                    case "action_gdpr":
                        Analytics.logEvent("GDPR_Notification_Clicked");
                        // The GDPR click only logs and sets a flag; no screen opens.
                        FeatureFlags6.setFlag(appContext, "PREF_KEY_GDPR_NOTIFICATION_CLICKED");
                        break;
                    // action_content and unknown actions do nothing beyond the collapse and the
                    // optional cancel above.
                    case "action_content":
                    default:
                        break;
                }
            }
        } else {
            // Intents that are neither the badge action nor flagged auto_collapse go to the
            // dispatcher with the application context.
            EventDispatcher2.getInstance().dispatch(context.getApplicationContext(), intent);
        }
    }
}
