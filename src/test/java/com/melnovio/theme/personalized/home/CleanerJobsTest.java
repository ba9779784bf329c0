package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.tormerio.device.clean.junk.IJunkService;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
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
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** Jobs of the cleaner tools, through the memory and junk services as the app binds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CleanerJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the service on bind; its onBind hands out the in-process binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MemoryService.class),
                new ComponentName(app, MemoryService.class), MemoryServiceImpl.getInstance());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, JunkService.class),
                new ComponentName(app, JunkService.class), JunkServiceImpl.getInstance());
    }

    /** The device's media provider, which the deletes and the suffix scan go through. */
    private void mediaStore() {
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ref.get();
    }

    private static File plant(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** The scan lists the running apps only, and the clean stops the chosen ones. */
    @Test
    public void boostFindsRunningAppsAndStopsThem() throws Exception {
        install("com.example.game");
        install("com.example.idle");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"})));

        AtomicReference<List<HSAppMemory>> found = new AtomicReference<>();
        AppMemoryCleaner.InstanceHolder.getInstance().startClean(true, new AppMemoryCleaner.CleanListener() {
            @Override
            public void onComplete(List<HSAppMemory> list, long size) {
                found.set(list);
            }

            @Override
            public void onError(int code, String message) {
                found.set(new ArrayList<>());
            }
        });
        List<HSAppMemory> apps = await(found);
        assertEquals(1, apps.size());
        assertEquals("com.example.game", apps.get(0).getPackageName());
        assertEquals(4242, apps.get(0).getMainPid());

        AtomicReference<List<HSAppMemory>> cleaned = new AtomicReference<>();
        AppMemoryCleaner.InstanceHolder.getInstance().cleanApps(apps, new AppMemoryCleaner.ProgressCleanListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max, HSAppMemory app) {
            }

            @Override
            public void onComplete(List<HSAppMemory> list, long size) {
                cleaned.set(list);
            }

            @Override
            public void onError(int code, String message) {
                cleaned.set(new ArrayList<>());
            }
        });
        assertEquals(1, await(cleaned).size());
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    /** An empty clean list is refused with code 3 and kills nothing. */
    @Test
    public void boostOfNothingIsRefused() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        AppMemoryCleaner.InstanceHolder.getInstance().cleanApps(new ArrayList<>(), new AppMemoryCleaner.ProgressCleanListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max, HSAppMemory app) {
            }

            @Override
            public void onComplete(List<HSAppMemory> list, long size) {
                code.set(0);
            }

            @Override
            public void onError(int errorCode, String message) {
                code.set(errorCode);
            }
        });
        assertEquals(Integer.valueOf(3), await(code));
    }

    /** The path rules find cache folders and an uninstalled app's leftovers; the clean deletes them. */
    @Test
    public void junkScanFindsPlantedFilesAndCleanDeletesThem() throws Exception {
        mediaStore();
        install("com.example.kept");
        File root = Environment.getExternalStorageDirectory();
        File cache = plant(new File(root, "SomeApp/cache/a.tmp"), 3000);
        File residual = plant(new File(root, "Android/data/com.example.gone/files/b.dat"), 2000);
        File keptData = plant(new File(root, "Android/data/com.example.kept/files/c.dat"), 1000);
        File photo = plant(new File(root, "DCIM/photo.jpg"), 500);

        AtomicReference<List<HSPathFileCache>> found = new AtomicReference<>();
        CleanTaskManager.InstanceHolder.getInstance().addListener(new CleanTaskManager.CleanStateListener() {
            @Override
            public void onError(int code, String message) {
                found.set(new ArrayList<>());
            }

            @Override
            public void onFinished(List<HSPathFileCache> list, long bytes) {
                found.set(list);
            }
        });
        List<HSPathFileCache> junk = await(found);
        assertEquals(2, junk.size());
        // largest first
        assertEquals(cache.getParentFile().getAbsolutePath(), junk.get(0).path);
        assertFalse(junk.get(0).residual);
        assertEquals(residual.getParentFile().getParentFile().getAbsolutePath(), junk.get(1).path);
        assertTrue(junk.get(1).residual);

        AtomicReference<Long> freed = new AtomicReference<>();
        CleanTaskManager.InstanceHolder.getInstance().cleanPathFileCaches(junk, new CleanTaskManager.PathCacheCleanListener() {
            @Override
            public void onError(int code, String message) {
                freed.set(-1L);
            }

            @Override
            public void onFinished(List<HSPathFileCache> list, long bytes) {
                freed.set(bytes);
            }
        });
        assertEquals(Long.valueOf(5000), await(freed));
        assertFalse(cache.exists());
        assertFalse(residual.exists());
        assertTrue(keptData.exists());
        assertTrue(photo.exists());
    }

    /** An installed app's temp and log folders are its junk, one cache per kind. */
    @Test
    public void appJunkScanGroupsFoldersByKind() throws Exception {
        install("com.example.chat");
        File root = Environment.getExternalStorageDirectory();
        plant(new File(root, "Android/data/com.example.chat/files/log/1.log"), 700);
        plant(new File(root, "Android/data/com.example.chat/files/temp/x"), 300);

        AtomicReference<List<HSAppJunkCache>> found = new AtomicReference<>();
        IJunkService service = IJunkService.Stub.asInterface(JunkServiceImpl.getInstance());
        service.startAppJunkCacheScan(true, new IAppJunkCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, HSAppJunkCache cache) {
            }

            @Override
            public void onSucceeded(List<HSAppJunkCache> caches, long totalSize) {
                found.set(caches);
            }

            @Override
            public void onFailed(int code, String message) {
                found.set(new ArrayList<>());
            }
        });
        List<HSAppJunkCache> caches = await(found);
        assertEquals(2, caches.size());
        long total = 0;
        for (HSAppJunkCache c : caches) {
            assertEquals("com.example.chat", c.getPackageName());
            total += c.getSize();
        }
        assertEquals(1000, total);
    }

    /** The system cache clean counts only what it emptied: Maps' cache, measured by the storage stats, is out of reach. */
    @Test
    public void sysCacheCleanCountsTheEmptiedFoldersOnly() throws Exception {
        mediaStore();
        File cached = plant(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.chat/cache/a"), 700);
        AtomicReference<Long> freed = new AtomicReference<>();
        JunkServiceImpl.getInstance().startAppSysCacheClean(java.util.Arrays.asList(new HSAppSysCache("com.example.chat", "Chat", 700),
                new HSAppSysCache("com.example.maps", "Maps", 4096)), new IAppSysCacheProcessListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int current, int total, HSAppSysCache cache) {
            }

            @Override
            public void onSucceeded(List<HSAppSysCache> caches, long totalSize) {
                freed.set(totalSize);
            }

            @Override
            public void onFailed(int code, String message) {
                freed.set(-1L);
            }
        });
        assertEquals(Long.valueOf(700), await(freed));
        assertFalse(cached.exists());
    }

    /** The app's own cache clean empties its cache folder and hands the freed size to the caller. */
    @Test
    public void internalCacheCleanReportsTheCleanedSize() throws Exception {
        mediaStore();
        File cached = plant(new File(app.getCacheDir(), "thumbs/a.png"), 2500);
        AtomicReference<Long> freed = new AtomicReference<>();
        InternalCacheCleaner.InstanceHolder.getInstance().startClean(new InternalCacheCleaner.CleanCallback() {
            @Override
            public void onStateChanged(int state, String error) {
                freed.set(-1L);
            }

            @Override
            public void onSucceeded(long cleanedSize) {
                freed.set(cleanedSize);
            }
        });
        assertEquals(Long.valueOf(2500), await(freed));
        assertFalse(cached.exists());
    }

    /** An .apk on storage is found by its suffix, and its clean deletes it and its media row. */
    @Test
    public void apkScanFindsApkFilesAndCleanDeletesThem() throws Exception {
        mediaStore();
        File root = Environment.getExternalStorageDirectory();
        File apk = plant(new File(root, "Download/old.apk"), 1234);
        File text = plant(new File(root, "Download/notes.txt"), 99);
        for (File f : new File[]{apk, text}) {
            ContentValues row = new ContentValues();
            row.put("_data", f.getAbsolutePath());
            row.put("_size", f.length());
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        }
        IJunkService service = IJunkService.Stub.asInterface(JunkServiceImpl.getInstance());

        AtomicReference<Map<String, List<HSCommonFileCache>>> found = new AtomicReference<>();
        service.startCommonFileCacheScan(true, Collections.singletonList("apk"), 0L, new ICommonFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int current, int total, HSCommonFileCache cache) {
            }

            @Override
            public void onSucceeded(Map<String, List<HSCommonFileCache>> caches, long totalSize) {
                found.set(caches);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        List<HSCommonFileCache> apks = await(found).get("apk");
        assertEquals(1, await(found).size());
        assertEquals(apk.getAbsolutePath(), apks.get(0).path);
        assertEquals(1234, apks.get(0).size);

        AtomicReference<Long> freed = new AtomicReference<>();
        service.startCommonFileCacheClean(apks, new ICommonFileCacheCleanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int current, int total, HSCommonFileCache cache) {
            }

            @Override
            public void onSucceeded(List<HSCommonFileCache> caches, long totalSize) {
                freed.set(totalSize);
            }

            @Override
            public void onFailed(int code, String message) {
                freed.set(-1L);
            }
        });
        assertEquals(Long.valueOf(1234), await(freed));
        assertFalse(apk.exists());
        assertTrue(text.exists());
        try (android.database.Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    /** Intercepted notifications are stored, listed latest first, kept out for unblocked apps, and cleaned. */
    @Test
    public void notificationCleanerStoresListsAndCleans() {
        NotificationCleanerProvider.setEnabled(true);
        assertTrue(NotificationCleanerProvider.isCleanerEnabled());
        android.net.Uri uri = NotificationCleanerProvider.getContentUri(app);
        for (String[] n : new String[][]{{"com.example.chat", "Hi", "100"}, {"com.example.shop", "Sale", "300"}, {"com.example.chat", "Yo", "200"}}) {
            ContentValues row = new ContentValues();
            row.put("package_name", n[0]);
            row.put("title", n[1]);
            row.put("post_time", Long.parseLong(n[2]));
            assertTrue(app.getContentResolver().insert(uri, row) != null);
        }
        List<com.melnovio.theme.personalized.home.NotificationInfo2> list = NotificationCleanerProvider.loadNotifications();
        assertEquals(3, list.size());
        assertEquals("Sale", list.get(0).title);
        assertEquals(java.util.Arrays.asList("com.example.shop", "com.example.chat"), NotificationCleanerProvider.getNotifiedPackages());

        assertTrue(NotificationCleanerProvider.isBlockedPackage("com.example.chat"));
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("EXTRA_APP_PACKAGE_NAME", "com.example.chat");
        app.getContentResolver().call(uri, "METHOD_ADD_APP_TO_UNBLOCK_LIST", null, extras);
        assertFalse(NotificationCleanerProvider.isBlockedPackage("com.example.chat"));
        assertFalse(NotificationCleanerProvider.isBlockedPackage(app.getPackageName()));

        app.getContentResolver().delete(uri, null, null);
        assertEquals(0, NotificationCleanerProvider.getCount());
    }

    /** The Clean Center and junk tips read the measured junk: path-rule junk, .apk files and app junk. */
    @Test
    public void junkCleanerMeasuresAllJunk() throws Exception {
        mediaStore();
        install("com.example.chat");
        File root = Environment.getExternalStorageDirectory();
        plant(new File(root, "Android/data/com.example.chat/files/log/1.log"), 700);
        plant(new File(root, "SomeApp/temp/t"), 300);
        ContentValues row = new ContentValues();
        row.put("_data", plant(new File(root, "Download/old.apk"), 24).getAbsolutePath());
        row.put("_size", 24);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        AtomicReference<Long> size = new AtomicReference<>();
        JunkCleaner.getInstance().scanSize(new JunkCleaner.JunkSizeCallback() {
            @Override
            public void onSize(long totalSize) {
                size.set(totalSize);
            }
        }, true);
        assertEquals(Long.valueOf(1024), await(size));
        assertEquals(1024, JunkCleaner.getInstance().getTotalSize());
        assertFalse(JunkCleaner.isRecentlyCleaned());
    }
}
