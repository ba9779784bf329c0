package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryCleanActivity;
import com.melnovio.theme.personalized.home.battery.BatterySettingsActivity;
import com.melnovio.theme.personalized.home.boost.plus.BoostPlusActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;
import com.melnovio.theme.personalized.home.badge.NotificationServiceV18;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationBlockedActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationGuideActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.tormerio.device.clean.junk.service.JunkService;
import com.tormerio.device.clean.junk.service.JunkServiceImpl;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.clean.memory.MemoryService;
import com.tormerio.device.clean.memory.MemoryServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** The cleaner screens, each run to its result page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CleanerScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MemoryService.class),
                new ComponentName(app, MemoryService.class), MemoryServiceImpl.getInstance());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, JunkService.class),
                new ComponentName(app, JunkService.class), JunkServiceImpl.getInstance());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent resultPage(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ResultPageActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void runningApp(String pkg, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg})));
    }

    /** Boost+ lists the running apps, its clean stops the selected one, tells the launcher and opens the result page. */
    @Test
    public void boostPlusCleansAndTellsTheLauncher() throws Exception {
        runningApp("com.example.mail", 4344);
        runningApp("com.example.game", 4343);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(java.util.Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4343, new String[]{"com.example.game"}),
                new ActivityManager.RunningAppProcessInfo("com.example.mail", 4344, new String[]{"com.example.mail"})));
        final List<String> events = new ArrayList<>();
        CleanerManager.getInstance().addListener(new CleanerManager.ConfigChangeListener() {
            @Override
            public void onCleanFinished() {
                events.add("finished");
            }

            @Override
            public void dismissCleanWindow() {
            }

            @Override
            public void onReturnFromCleanCancelled(List<HSAppMemory> list) {
                events.add("cancelled");
            }
        });
        BoostPlusActivity activity = Robolectric.buildActivity(BoostPlusActivity.class).setup().get();
        settle();
        android.widget.ListView list = activity.findViewById(R.id.boost_plus_list);
        assertEquals(2, list.getCount());
        int mail = list.getItemAtPosition(0).toString().startsWith("com.example.mail") ? 0 : 1;
        list.performItemClick(null, mail, list.getItemIdAtPosition(mail));
        activity.findViewById(R.id.cleaner_tool_action).performClick();
        settle();
        assertTrue(ShadowProcess.wasKilled(4343));
        assertFalse(ShadowProcess.wasKilled(4344));
        assertEquals(Collections.singletonList("finished"), events);
        assertEquals(1, resultPage(activity).getIntExtra("EXTRA_KEY_CLEANED", -1));
        assertTrue(BoostChecker.isRecentlyBoosted());
    }

    /** The clean screen deletes the planted junk, .apk and app junk, and reports them on the result page. */
    @Test
    public void junkCleanDeletesPlantedFiles() throws Exception {
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        runningApp("com.example.chat", 4200);
        File root = Environment.getExternalStorageDirectory();
        File junk = plant(new File(root, "SomeApp/cache/a.tmp"));
        File apk = plant(new File(root, "Download/old.apk"));
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_data", apk.getAbsolutePath());
        row.put("_size", apk.length());
        app.getContentResolver().insert(android.provider.MediaStore.Files.getContentUri("external"), row);
        File appJunk = plant(new File(root, "Android/data/com.example.chat/files/log/1.log"));
        JunkCleanAnimationActivity activity = Robolectric.buildActivity(JunkCleanAnimationActivity.class).setup().get();
        settle();
        assertFalse(junk.exists());
        assertFalse(apk.exists());
        assertFalse(appJunk.exists());
        assertEquals(3, resultPage(activity).getIntExtra("EXTRA_KEY_CLEANED", -1));
    }

    /** The junk screen scans (JunkCleanScanRunnable) and shows the junk found with its clean button on. */
    @Test
    public void junkScreenScansAndOffersTheClean() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "SomeApp/cache/big.tmp");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity activity =
                Robolectric.buildActivity(com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity.class).setup().get();
        settle();
        assertEquals("3 MB junk found", ((android.widget.TextView) activity.findViewById(R.id.cleaner_tool_status)).getText().toString());
        assertTrue(activity.findViewById(R.id.cleaner_tool_action).isEnabled());
    }

    private static File plant(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2000]);
        }
        return file;
    }

    /** The cooler stops the running apps and then stays frozen for five minutes. */
    @Test
    public void cpuCoolerCoolsThenFreezes() throws Exception {
        runningApp("com.example.hot", 4444);
        CpuCoolDownActivity activity = Robolectric.buildActivity(CpuCoolDownActivity.class).setup().get();
        activity.findViewById(R.id.cleaner_tool_action).performClick();
        settle();
        assertTrue(ShadowProcess.wasKilled(4444));
        resultPage(activity);
        assertTrue(CoolerStateUtils.isFrozen());
        CpuCoolDownActivity again = Robolectric.buildActivity(CpuCoolDownActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.cleaner_tool_action).getVisibility());
    }

    /** The battery clean stops the scanned apps and shows the time won. */
    @Test
    public void batteryCleanStopsDrainingApps() {
        Intent intent = new Intent(app, BatteryCleanActivity.class)
                .putStringArrayListExtra("scanned_list", new ArrayList<>(Collections.singletonList("com.example.drain")))
                .putExtra("save_time", 12);
        BatteryCleanActivity activity = Robolectric.buildActivity(BatteryCleanActivity.class, intent).setup().get();
        activity.findViewById(R.id.cleaner_tool_action).performClick();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.drain", shadowOf(am).getBackgroundPackage());
        Intent result = resultPage(activity);
        assertTrue(result.getBooleanExtra("EXTRA_KEY_FROM_BATTERY", false));
        assertEquals(12, result.getIntExtra("EXTRA_KEY_EXTEND_MINUTES", -1));
        // The cleaned battery counts as optimized (no battery tip) for five minutes.
        assertTrue(BatteryChecker.isOptimized());
    }

    /** Started from the Clean Center with no scan, the battery clean finds the draining app itself and stops it. */
    @Test
    public void batteryCleanFromTheDesktopScansItself() throws Exception {
        runningApp("com.example.video", 4001);
        long now = System.currentTimeMillis();
        shadowOf((android.app.usage.UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                android.app.usage.UsageStatsManager.INTERVAL_BEST,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.video").setTotalTimeInForeground(90 * 60_000L)
                        .setFirstTimeStamp(now - 3_600_000L).setLastTimeStamp(now - 1000).build());
        BatteryCleanActivity activity = Robolectric.buildActivity(BatteryCleanActivity.class).setup().get();
        android.widget.TextView status = activity.findViewById(R.id.cleaner_tool_status);
        for (int i = 0; i < 100 && !status.getText().toString().startsWith("1 "); i++) {
            settle();
        }
        activity.findViewById(R.id.cleaner_tool_action).performClick();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
        resultPage(activity);
    }

    /**
     * On a low battery the screen lists the running app that used it, its Optimize button
     * shows after the scan, and it starts the clean of that app.
     */
    @Test
    public void batteryScreenFindsTheDrainingAppAndStartsTheClean() throws Exception {
        runningApp("com.example.video", 4001);
        long now = System.currentTimeMillis();
        shadowOf((android.app.usage.UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                android.app.usage.UsageStatsManager.INTERVAL_BEST,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.video").setTotalTimeInForeground(90 * 60_000L)
                        .setFirstTimeStamp(now - 3_600_000L).setLastTimeStamp(now - 1000).build());
        ThemeCache.getInstance().level = 15;
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.scannedApps.isEmpty(); i++) {
            settle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.jp), ((android.widget.TextView) activity.findViewById(R.id.oi)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gc).getVisibility());
        activity.findViewById(R.id.gc).performClick();
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatteryCleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.video"), clean.getStringArrayListExtra("scanned_list"));
    }

    /** The battery settings screen switches the charging screen on. */
    @Test
    public void batterySettingsSwitchTheChargingScreen() {
        BatterySettingsActivity activity = Robolectric.buildActivity(BatterySettingsActivity.class).setup().get();
        android.widget.Switch chargingScreen = activity.findViewById(R.id.battery_settings_charging_screen);
        assertFalse(chargingScreen.isChecked());
        chargingScreen.performClick();
        assertTrue(BatteryProtection.isEnabled());
    }

    /** The obsolete-APK alert shows the junk found and its Clean starts the junk clean. */
    @Test
    public void obsoleteApkAlertStartsTheClean() {
        BaseCleanView.CleanConfig config = new BaseCleanView.CleanConfig();
        config.appName = "Example";
        config.junkSize = 5L * 1000 * 1000;
        android.widget.FrameLayout desktop = new android.widget.FrameLayout(app);
        ObsoleteApkCleanView alert = new ObsoleteApkCleanView(app, config);
        desktop.addView(alert);
        assertEquals("Obsolete APK files found", ((android.widget.TextView) alert.findViewById(R.id.clean_alert_title)).getText().toString());
        assertTrue(((android.widget.TextView) alert.findViewById(R.id.clean_alert_message)).getText().toString().startsWith("5.0 MB"));
        alert.findViewById(R.id.adp).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCleanAnimationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(config.junkSize, started.getLongExtra("INTENT_KEY_JUNK_SIZE", 0));
        assertEquals(0, desktop.getChildCount());
    }

    /** A new .apk of an app already installed, once it lands on storage, brings up the obsolete-APK tip. */
    @Test
    public void newApkOfAnInstalledAppBringsUpTheObsoleteApkTip() throws Exception {
        PackageInfo ocean = new PackageInfo();
        ocean.packageName = "com.melnovio.theme.ocean";
        ocean.versionCode = 1;
        ocean.applicationInfo = new ApplicationInfo();
        ocean.applicationInfo.packageName = ocean.packageName;
        shadowOf(app.getPackageManager()).installPackage(ocean);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        // As the application's startup does (StartAppMonitor).
        JunkInstallTip.watchApks();
        settle();
        // A download is written under a temporary name and renamed when complete.
        File part = new File(download, "ocean.apk.part");
        java.nio.file.Files.copy(getClass().getResourceAsStream("/themes/ocean.apk"), part.toPath());
        assertTrue(part.renameTo(new File(download, "ocean.apk")));
        ObsoleteApkCleanView alert = null;
        for (int i = 0; i < 50 && alert == null; i++) {
            if (i % 10 == 9) {
                // The watch is set up on its own thread: a file that landed before it was watched
                // is downloaded again.
                assertTrue(new File(download, "ocean.apk").renameTo(part) && part.renameTo(new File(download, "ocean.apk")));
            }
            settle();
            alert = (ObsoleteApkCleanView) BaseFloatManager.getInstance().findWindow(ObsoleteApkCleanView.class);
        }
        assertNotNull(alert);
        assertTrue(((android.widget.TextView) alert.findViewById(R.id.clean_alert_message)).getText().toString().startsWith("4.6 kB"));
    }

    /**
     * The uninstall tip shows the residual-files alert in its window; its Clean starts the
     * junk clean and takes the window down, so the next tip may show.
     */
    @Test
    public void residualFilesTipStartsTheCleanAndCloses() {
        BaseCleanView.CleanConfig config = new BaseCleanView.CleanConfig();
        config.appName = "Removed";
        config.junkSize = 2L * 1000 * 1000;
        GuideManager.getInstance().show(app, GuideManager.GuideType.JUNK_CLEAN_UNINSTALL_TIP, config);
        shadowOf(Looper.getMainLooper()).idle();
        ResidualFilesCleanView alert = (ResidualFilesCleanView) BaseFloatManager.getInstance().findWindow(ResidualFilesCleanView.class);
        assertEquals("Residual files found", ((android.widget.TextView) alert.findViewById(R.id.clean_alert_title)).getText().toString());
        alert.findViewById(R.id.adp).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCleanAnimationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Removed", started.getStringExtra("INTENT_KEY_APP_NAME"));
        assertFalse(BaseFloatManager.getInstance().isShowing(ResidualFilesCleanView.class));
        assertNull(GuideManager.getInstance().getCurrentRequest());
    }

    /** With nothing cleaned, the result page reveals the optimal card and then its arrow. */
    @Test
    public void resultPageRevealsTheOptimalCard() {
        ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class,
                new Intent(app, ResultPageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.optimal_placeholder).getVisibility());
        assertEquals(1f, page.findViewById(R.id.optimal_result).getAlpha(), 0.01f);
        assertEquals(1f, page.findViewById(R.id.optimal_arrow).getAlpha(), 0.01f);
    }

    /** After a clean the page suggests another tool (the battery, cool and unplugged), and its card opens it. */
    @Test
    public void resultPageSuggestsAnotherTool() {
        ThemeCache.getInstance().level = 30;
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 320));
        ThemeCache.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
        ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class,
                new Intent(app, ResultPageActivity.class).putExtra("EXTRA_KEY_CLEANED", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.a3v), ((android.widget.TextView) page.findViewById(R.id.ab3)).getText().toString());
        page.findViewById(R.id.ab1).performClick();
        assertEquals(BatteryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** After a clean the done card plays its intro, then the result enters with its footer; the cooler has its own card. */
    @Test
    public void resultPagePlaysTheToolsDoneCard() {
        ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class,
                new Intent(app, ResultPageActivity.class).putExtra("EXTRA_KEY_CLEANED", 3)).setup().get();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.b97).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(page.doneCard instanceof CleanDoneCard);
        assertTrue(page.doneCard.isAnimationsDone());
        assertEquals(View.VISIBLE, page.findViewById(R.id.b97).getVisibility());

        ResultPageActivity cooled = Robolectric.buildActivity(ResultPageActivity.class,
                new Intent(app, ResultPageActivity.class).putExtra("EXTRA_KEY_CLEANED", 2)
                        .putExtra("EXTRA_KEY_CARD_TYPE", ResultPageActivity.CARD_CPU_COOLER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(cooled.doneCard instanceof CpuCoolerDoneCard);
        assertTrue(cooled.doneCard.isAnimationsDone());
        assertEquals(View.VISIBLE, cooled.findViewById(R.id.b96).getVisibility());

        ResultPageActivity battery = Robolectric.buildActivity(ResultPageActivity.class,
                new Intent(app, ResultPageActivity.class).putExtra("EXTRA_KEY_FROM_BATTERY", true)
                        .putExtra("EXTRA_KEY_CLEANED", 2).putExtra("EXTRA_KEY_EXTEND_MINUTES", 25)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(battery.doneCard instanceof BatteryDoneCard);
        assertTrue(battery.doneCard.isAnimationsDone());
        assertEquals("25", ((android.widget.TextView) battery.findViewById(R.id.b_9)).getText().toString());
    }

    /**
     * The guide sends the user to the listener settings; once access is granted it opens
     * the blocked-notifications list.
     */
    @Test
    public void notificationGuideWaitsForAccessThenOpensTheList() {
        org.robolectric.android.controller.ActivityController<NotificationGuideActivity> controller =
                Robolectric.buildActivity(NotificationGuideActivity.class, new Intent(app, NotificationGuideActivity.class)
                        .putExtra("EXTRA_START_FROM", "LauncherSettings")).setup();
        NotificationGuideActivity guide = controller.get();
        guide.findViewById(R.id.xx).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(guide).getNextStartedActivity().getAction());
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationServiceV18.class).flattenToString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent granted = shadowOf(app).getNextStartedActivity();
        assertTrue(granted.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false));
        controller.newIntent(granted);
        assertEquals(NotificationBlockedActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** With access already granted, the guide's button switches the cleaner on, so posted notifications are taken in. */
    @Test
    public void notificationGuideWithAccessGrantedSwitchesTheCleanerOn() {
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationServiceV18.class).flattenToString());
        NotificationGuideActivity guide = Robolectric.buildActivity(NotificationGuideActivity.class, new Intent(app, NotificationGuideActivity.class)
                .putExtra("EXTRA_START_FROM", "LauncherSettings")).setup().get();
        guide.findViewById(R.id.xx).performClick();
        assertTrue(NotificationCleanerProvider.isCleanerEnabled());
        assertEquals(NotificationBlockedActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** An uninstalled app leaves the notification cleaner's blocked and unblock lists. */
    @Test
    public void uninstallTakesTheAppOffTheCleanersLists() throws Exception {
        android.content.ContentValues blocked = new android.content.ContentValues();
        blocked.put("package_name", "com.example.gone");
        app.getContentResolver().insert(NotificationCleanerProvider.getBlockedAppsUri(app), blocked);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("EXTRA_APP_PACKAGE_NAME", "com.example.gone");
        app.getContentResolver().call(NotificationCleanerProvider.getUnblockListUri(app), "METHOD_ADD_APP_TO_UNBLOCK_LIST", null, extras);
        assertFalse(NotificationCleanerProvider.isBlockedPackage("com.example.gone"));
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/files/save.dat");
        leftover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(leftover)) {
            out.write(new byte[3000]);
        }

        // The system's broadcast, to the receivers the manifest declares for it.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.gone"));
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(removed)) {
            receiver.onReceive(app, removed);
        }
        settle();
        assertTrue(NotificationCleanerProvider.isBlockedPackage("com.example.gone"));
        try (android.database.Cursor cursor = app.getContentResolver().query(NotificationCleanerProvider.getBlockedAppsUri(app),
                null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        // Its leftover folder is offered for cleaning.
        ResidualFilesCleanView alert = (ResidualFilesCleanView) BaseFloatManager.getInstance().findWindow(ResidualFilesCleanView.class);
        assertTrue(((android.widget.TextView) alert.findViewById(R.id.clean_alert_message)).getText().toString().startsWith("3.0 kB"));
    }

    /**
     * A notification posted by a blocked app is taken into the cleaner's list by day; a tap
     * on its row opens the app and takes the row out.
     */
    @Test
    public void postedNotificationIsTakenInAndOpenedOnTap() throws Exception {
        // As the application's startup does (InitColorPhoneTask).
        NotificationHandler.initInstance(new MessageFeature());
        NotificationCleanerProvider.setEnabled(true);
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationServiceV18.class).flattenToString());
        runningApp("com.example.chat", 4100);
        ComponentName main = new ComponentName("com.example.chat", "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        AppInfo chat = new AppInfo();
        chat.componentName = main;
        AppEnvironment.getInstance().model.dataModel.appInfos.add(chat);
        android.app.Notification notification = new android.app.Notification.Builder(app, NotificationUtils.DEFAULT_CHANNEL_ID)
                .setContentTitle("Lunch?").setContentText("At noon").build();
        Robolectric.buildService(NotificationServiceV18.class).create().get().onNotificationPosted(
                new android.service.notification.StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10100, 0,
                        notification, android.os.Process.myUserHandle(), null, System.currentTimeMillis()));
        settle();
        NotificationBlockedActivity list = Robolectric.buildActivity(NotificationBlockedActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.xg);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView title = rows.getChildAt(i).findViewById(R.id.b57);
            if (title != null && "Lunch?".equals(title.getText().toString())) {
                row = rows.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();
        settle();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(0, NotificationCleanerProvider.getCount());
    }
}
