package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The device monitors the cleaner and app lock rest on: app usage scores and the foreground app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CleanerMonitorsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        return info;
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /** Battery: the running apps come back ranked by their share of the running apps' use; idle installed apps don't. */
    @Test
    public void appUsageRanksTheRunningAppsByUse() throws Exception {
        install("com.example.video", 10101);
        install("com.example.chat", 10102);
        install("com.example.idle", 10103);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Arrays.asList(process("com.example.video", 4001), process("com.example.chat", 4002)));
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.video").setTotalTimeInForeground(90 * 60_000L)
                .setFirstTimeStamp(now - 3_600_000L).setLastTimeStamp(now - 1000).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.chat").setTotalTimeInForeground(30 * 60_000L)
                .setFirstTimeStamp(now - 3_600_000L).setLastTimeStamp(now - 1000).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.idle").setTotalTimeInForeground(100 * 60_000L)
                .setFirstTimeStamp(now - 3_600_000L).setLastTimeStamp(now - 1000).build());

        final AtomicReference<List<HSAppUsageInfo>> loaded = new AtomicReference<>();
        AppUsageLoader.getInstance().load(new AppUsageLoader.AppUsageCallback() {
            @Override
            public void onUsageLoaded(List<HSAppUsageInfo> list) {
                loaded.set(new ArrayList<>(list));
            }

            @Override
            public void onUsageFailed() {
                loaded.set(new ArrayList<HSAppUsageInfo>());
            }
        });
        List<HSAppUsageInfo> list = await(loaded);
        assertEquals(2, list.size());
        assertEquals("com.example.video", list.get(0).getPackageName());
        assertEquals(75f, list.get(0).runningShare, 0.01f);
        assertEquals(25f, list.get(1).runningShare, 0.01f);
        // Of all apps' use (220 minutes), the chat app had 30.
        assertEquals(100f * 30 / 220, list.get(1).totalShare, 0.01f);
    }

    /** Battery: the app's filter leaves out installed apps that have no launcher activity. */
    @Test
    public void excludeUnlaunchableListsOnlyLaunchableApps() {
        install("com.example.video", 10101);
        install("com.example.sync", 10104);
        android.content.ComponentName main = new android.content.ComponentName("com.example.video", "com.example.video.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        List<String> names = new ArrayList<>();
        for (com.tormerio.device.common.HSAppInfo info : AppInfoManager.Holder.get().listInstalledApps(
                com.tormerio.device.common.HSAppInfo.class, new com.tormerio.device.common.HSAppFilter().excludeUnlaunchable())) {
            names.add(info.getPackageName());
        }
        org.junit.Assert.assertTrue(names.contains("com.example.video"));
        org.junit.Assert.assertFalse(names.contains("com.example.sync"));
    }

    /** App lock: an app coming to the front (a usage event) reaches the top-app listeners. */
    @Test
    public void aUsageEventReachesTheTopAppListeners() throws Exception {
        final AtomicReference<String> top = new AtomicReference<>();
        TopAppMonitor.SingletonHolder.getInstance().addListener(new TopAppMonitor.TopAppListener() {
            @Override
            public void onTopAppChanged(String topAppName) {
                if ("com.example.bank".equals(topAppName)) {
                    top.set(topAppName);
                }
            }
        });
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.bank", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        TopAppMonitor.SingletonHolder.getInstance().reportTopAppEvent(50, "test");
        try {
            assertEquals("com.example.bank", await(top));
        } finally {
            TopAppMonitor.SingletonHolder.getInstance().setTopAppPackage("test");
        }
    }

    /** APK alerts: the storage monitor indexes an APK planted on storage and schedules its five-hour job. */
    @Test
    public void storageMonitorIndexesPlantedApks() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        new java.io.FileOutputStream(apk).close();
        SdCardMonitorMgr monitor = SdCardMonitorMgr.SingletonHolder.getInstance();
        monitor.start();
        for (int i = 0; i < 300 && !org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(apk.getPath()); i++) {
            shadowOf(monitor.handler.getLooper()).idle();
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(apk.getPath()));
        android.app.job.JobInfo job = ((android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(com.tormerio.device.monitor.sdcard.jobschedule.HSJobService.class.getName(), job.getService().getClassName());
    }

    /** Storage mounted after the monitor started without it: the mount sets up the file watcher. */
    @Test
    public void storageMountedLaterStartsTheFileWatcher() throws Exception {
        SdCardMonitorMgr monitor = SdCardMonitorMgr.SingletonHolder.getInstance();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        monitor.start();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_MOUNTED));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            org.junit.Assert.assertNotNull(monitor.fileWatcher);
        } finally {
            app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_UNMOUNTED));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
