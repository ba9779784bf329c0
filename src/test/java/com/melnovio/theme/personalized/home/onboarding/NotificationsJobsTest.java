package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.AppUtils;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.IconPackEntry;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.schedule.ScheduledNotificationReceiver;
import com.melnovio.theme.personalized.home.PrefsManager;

import cdn.ImageServer;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Unread badges and the scheduled work of the onboarding part, on the started application and launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationsJobsTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Unread badges: with badges on and notification access granted, the badge manager the
     * launcher starts takes another launcher's BADGE_COUNT_UPDATE broadcast and posts its count
     * for the app's icon; once destroyed it takes none.
     */
    @Test
    public void vendorBadgeBroadcastReachesTheIcons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + com.melnovio.theme.personalized.home.badge.NotificationServiceV18.class.getName());
        AppUtils.setBadgeEnabled(true);
        Map<String, Integer> counts = new ConcurrentHashMap<>();
        EventBus.register("notification.badge.count.update",
                (name, event) -> counts.put(event.getString("key_badge_package_name"), event.getInt("badge_count")));

        BadgeManager badges = new BadgeManager();
        badges.start();
        context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count_package_name", "com.example.mail")
                .putExtra("badge_count_class_name", "com.example.mail.Inbox")
                .putExtra("badge_count", 4));
        waitFor(() -> counts.containsKey("com.example.mail"));
        assertEquals(4, (int) counts.get("com.example.mail"));

        badges.destroy();
        context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count_package_name", "com.example.mail")
                .putExtra("badge_count", 6));
        ShadowLooper.idleMainLooper();
        assertEquals(4, (int) counts.get("com.example.mail"));
    }

    /**
     * Notification counts: the badge settings opened start the launcher's badge manager; badges
     * switched on there, the listener's event with two Mail notifications gives Mail's icon a 2.
     */
    @Test
    public void twoNotificationsOfAnAppCountTwo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Integer> counts = new ConcurrentHashMap<>();
        EventBus.register("notification.badge.count.update",
                (name, event) -> counts.put(event.getString("key_badge_package_name"), event.getInt("badge_count")));
        BadgeManager badges = new BadgeManager();
        EventBus.addObserver("notificaiton_badge_bind", badges);
        EventBus.post("notificaiton_badge_bind");
        AppUtils.setBadgeEnabled(true);
        context.sendBroadcast(new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_EVENT")
                .setPackage(context.getPackageName())
                .putExtra("notification_extra", new java.util.ArrayList<>(java.util.Arrays.asList("com.example.mail", "com.example.mail")))
                .putExtra("notification_package", "com.example.mail"));
        waitFor(() -> counts.containsKey("com.example.mail"));
        assertEquals(2, (int) counts.get("com.example.mail"));
        badges.destroy();
    }

    /**
     * Scheduled work: the theme and wallpaper badge workers that the start plans run on the work
     * manager and put their badges on the feature icons.
     */
    @Test
    public void badgeWorkersRunAndBadgeTheFeatureIcons() throws Exception {
        waitFor(() -> AppManager.getInstance().isScheduled("worker_init_tag"));
        Map<Integer, Object> badges = new ConcurrentHashMap<>();
        EventBus.register("notification.featrue.badge.changed",
                (name, event) -> badges.put(event.getInt("badge_feature_type"), event.getObject("badge_info_object")));

        AppManager.getInstance().updateThemeBadgeNow();
        AppManager.getInstance().updateWallpaperBadgeNow();
        waitFor(() -> badges.containsKey(2));
        assertTrue(PrefsManager.getInstance().getBoolean("pref_key_package_prepared", false));
    }

    /**
     * Scheduled work: the feature icon worker that AppManager schedules downloads the icon from its
     * URL (the image server) and makes it the feature's picture, and marks the worker done.
     */
    @Test
    public void featureIconWorkerDownloadsTheIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> pictures = new ConcurrentHashMap<>();
        EventBus.register("icon_pack_updated_icons", (name, event) -> {
            for (Object entry : event.getArray("updated_icons")) {
                pictures.put(((IconPackEntry) entry).componentName.getClassName(), ((IconPackEntry) entry).imageSrc);
            }
        });
        ComponentName feature = new ComponentName(context.getPackageName(), "com.example.ThemeFeature");
        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            AppManager.getInstance().scheduleFeatureIconUpdate(feature, "theme",
                    "http://127.0.0.1:8711/themes/ocean_icon.png", 0);
            waitFor(() -> pictures.containsKey("com.example.ThemeFeature"));
        } finally {
            server.stop();
        }
        assertEquals(new File("stubs/cdn/files/themes/ocean_icon.png").length(),
                new File(pictures.get("com.example.ThemeFeature")).length());
        assertTrue(AppManager.getInstance().isWorkerMarked("theme"));
    }

    /**
     * Local notifications: the notification worker that the start plans posts the set-as-home reminder while
     * another launcher is home; tapping it goes through NotificationReceiver to the home screen,
     * which shows the set-as-default prompt for the notification source.
     */
    @Test
    public void setAsHomeReminderOpensTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.android.launcher3";
        other.activityInfo.name = "com.android.launcher3.Launcher";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);

        // The start plans the reminder after SetAsDefaultDelayMinutes; here the delay is 0.
        @SuppressWarnings("unchecked")
        Map<String, Object> application = (Map<String, Object>) AppContext.getConfig().get("Application");
        application.put("NotificationSystem", java.util.Collections.singletonMap("SetAsDefaultDelayMinutes", 0));
        ScheduledNotificationReceiver.schedule(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(10007) != null);

        Notification reminder = shadowOf(manager).getNotification(10007);
        reminder.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent home;
        do {
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (home != null && !home.hasExtra("show.set.default.source"));
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(SetAsDefaultManager.StatusSource.NOTIFICATION_SET,
                SetAsDefaultManager.StatusSource.fromIndex(home.getIntExtra("show.set.default.source", 0)));
    }
}
