package com.melnovio.theme.personalized.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melnovio.theme.personalized.home.safebox.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class SafeBoxJobsTest {

    /** The device's media store: rows of (kind, path, date) for images and videos. */
    public static final class MediaProvider extends ContentProvider {
        final List<Object[]> rows = new ArrayList<>();

        static String kind(Uri uri) {
            return uri.getPath().contains("/video/") ? "video" : "images";
        }

        public void add(Uri uri, String path) {
            rows.add(new Object[]{kind(uri), path, 1L});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED});
            for (Object[] row : rows) {
                if (row[0].equals(kind(uri))) {
                    cursor.addRow(new Object[]{row[1], row[2]});
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            for (java.util.Iterator<Object[]> it = rows.iterator(); it.hasNext(); ) {
                Object[] row = it.next();
                if (row[0].equals(kind(uri)) && row[1].equals(args[0])) {
                    it.remove();
                }
            }
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static int count(Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private static File plant(File dir, String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    @Test
    public void hiddenPhotosLeaveTheGalleryAndComeBackOnUnhide() throws Exception {
        File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        File photo = plant(camera, "a.jpg", new byte[]{1, 2, 3});
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.getPath());
        SafeBoxManager manager = SafeBoxManager.getInstance();

        manager.hide(Collections.singletonList(new FileInfo(photo.getPath(), photo.getPath(), 1)), false);

        assertFalse(photo.exists());
        assertEquals(0, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        List<FileInfo> hidden = new ArrayList<>();
        manager.collectFiles(new File(manager.rootDir), hidden);
        assertEquals(1, hidden.size());
        assertEquals(photo.getPath(), hidden.get(0).originalPath);
        List<FileFolder> folders = SafeBoxManager.buildFolders(hidden);
        assertEquals("Camera", folders.get(0).name);
        assertTrue(manager.loadFolders().isEmpty());

        manager.unhideFiles(hidden);

        assertTrue(photo.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        hidden.clear();
        manager.collectFiles(new File(manager.rootDir), hidden);
        assertTrue(hidden.isEmpty());
    }

    @Test
    public void videosAreKeptApartAndDeleteRemovesThem() throws Exception {
        File movies = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
        File video = plant(movies, "v.mp4", new byte[]{9});
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getPath());
        SafeBoxManager manager = SafeBoxManager.getInstance();

        manager.hide(Collections.singletonList(new FileInfo(video.getPath(), video.getPath(), 1)), true);

        assertEquals(0, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        List<FileFolder> videos = manager.loadFolders();
        assertEquals(1, videos.size());
        List<FileInfo> photos = new ArrayList<>();
        manager.collectFiles(new File(manager.rootDir), photos);
        assertTrue(photos.isEmpty());

        manager.deleteFiles(videos.get(0).files);

        assertTrue(manager.loadFolders().isEmpty());
        assertFalse(video.exists());
    }

    /** The safe box (the desktop icon's intent) opens behind the lock; the right pattern unlocks it for the session. */
    @Test
    public void theSafeBoxOpensBehindTheLock() {
        com.melnovio.theme.personalized.home.applock.AppLockProvider.setLockType(101);
        com.melnovio.theme.personalized.home.applock.AppLockProvider.setPattern("0125");
        SafeBoxHelper.setUnlockedSessionId(-1);
        com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity home = Robolectric.buildActivity(
                com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity.class,
                com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        android.content.Intent guard = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(com.melnovio.theme.personalized.home.safebox.lock.SelfLockActivity.class.getName(), guard.getComponent().getClassName());
        com.melnovio.theme.personalized.home.safebox.lock.SelfLockActivity lock =
                Robolectric.buildActivity(com.melnovio.theme.personalized.home.safebox.lock.SelfLockActivity.class, guard).setup().get();
        AppLockJobsTest.draw((com.melnovio.theme.personalized.home.applock.view.LockPatternView) lock.findViewById(R.id.a83), 0, 3, 6, 7);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(lock.isFinishing());
        AppLockJobsTest.draw((com.melnovio.theme.personalized.home.applock.view.LockPatternView) lock.findViewById(R.id.a83), 0, 1, 2, 5);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(lock.isFinishing());
        assertEquals(SessionTracker2.getCurrentSessionId(), SafeBoxHelper.getUnlockedSessionId());
    }

    /** From the safe box's own guide, the first photos picked (the Hide button counts them) and hidden are kept behind a new password, ending on the safe box, open. */
    @Test
    public void theSafeBoxGuideHidesThePhotosThenSetsAPasswordAndEndsOnTheSafeBox() throws Exception {
        File photo = plant(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera"), "a.jpg", new byte[]{1});
        File other = plant(photo.getParentFile(), "b.jpg", new byte[]{2});
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.getPath());
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other.getPath());
        android.content.Intent start = com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity.createIntent(RuntimeEnvironment.getApplication());
        android.app.Activity guide = Robolectric.buildActivity(com.melnovio.theme.personalized.home.safebox.SafeBoxGuideActivity.class, start).setup().get();
        guide.findViewById(R.id.safe_box_guide_button).performClick();
        android.app.Activity add = Robolectric.buildActivity(com.melnovio.theme.personalized.home.safebox.SafeBoxAddPrivateActivity.class,
                org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.av5).performClick();
        add.findViewById(R.id.av6).performClick();
        assertEquals("Hide (2)", ((android.widget.TextView) add.findViewById(R.id.safe_box_add_hide)).getText().toString());
        add.findViewById(R.id.safe_box_add_hide).performClick();
        assertFalse(photo.exists() || other.exists());
        com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity setup = Robolectric.buildActivity(
                com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity.class, org.robolectric.Shadows.shadowOf(add).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 2; i++) {
            AppLockJobsTest.draw((com.melnovio.theme.personalized.home.applock.view.LockPatternView) setup.findViewById(R.id.a6r), 0, 1, 2, 5);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SessionTracker2.getCurrentSessionId(), SafeBoxHelper.getUnlockedSessionId());
    }

    /** Back on the desktop after a gallery app's second start, the album guide offers the safe box. */
    @Test
    @Config(application = LauncherApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void theAlbumGuideShowsAfterTheGallerysSecondStart() {
        android.content.ComponentName gallery = new android.content.ComponentName("com.android.gallery3d", "com.android.gallery3d.Main");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery).nonLocalizedLabel = "Gallery";
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        filter.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        org.robolectric.android.controller.ActivityController<DesktopLauncher> controller = Robolectric.buildActivity(DesktopLauncher.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME)).setup();
        try {
            DesktopLauncher launcher = controller.get();
            org.robolectric.Shadows.shadowOf(ComponentUid.getBackgroundLooper()).idle();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            android.view.View icon = launcher.hotseat.getLayout().getShortcutsAndWidgets().getChildAt(0);
            for (int open = 1; open <= 2; open++) {
                org.robolectric.shadows.ShadowDialog.reset();
                icon.performClick();
                controller.pause().stop().restart().start().resume();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                assertEquals(open == 2, org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            }
            while (org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity() != null) { }
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ty).performClick();
            android.content.Intent safeBox = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity.class.getName(), safeBox.getComponent().getClassName());
        } finally {
            controller.destroy();
        }
    }
}
