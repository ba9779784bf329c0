package com.melnovio.theme.personalized.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import localserver.CallFlashServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CallThemeJobsTest {

    /** The device's contacts: Ann with two numbers, Bob with one. */
    public static final class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "+1 650 555 0101", "Ann", null, 7});
            cursor.addRow(new Object[]{2, "+1 650 555 0102", "Ann", null, 7});
            cursor.addRow(new Object[]{3, "+1 650 555 0199", "Bob", null, 8});
            return cursor;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the background work and the main-thread callbacks until done is counted down. */
    private static void await(CountDownLatch done) throws InterruptedException {
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            done.await(10, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, done.getCount());
    }

    private static void save(List<ThemeContactAction> actions) throws InterruptedException {
        final CountDownLatch saved = new CountDownLatch(1);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                saved.countDown();
            }
        };
        ThemeContactManager.instance.saveChanges(actions, callback);
        await(saved);
    }

    @Test
    public void aThemeGivenToAContactCoversAllItsNumbersUntilRemoved() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ThemeContactManager.initialize();
        final CountDownLatch loaded = new CountDownLatch(1);
        ThemeContactManager.instance.whenLoaded(new ThemeContactManager.ContactsListener() {
            @Override
            public void onLoaded() {
                loaded.countDown();
            }
        });
        await(loaded);

        List<ContactItem> contacts = ThemeContactManager.instance.getContacts(false);
        assertEquals(2, contacts.size());
        ContactItem ann = contacts.get(0).name.equals("Ann") ? contacts.get(0) : contacts.get(1);
        assertEquals(1, ann.otherNumbers.size());

        ann.themeId = 5;
        save(ThemeContactAction.buildActions(ann, ThemeDatabaseHelper.ThemeDbAction.INSERT));

        List<ContactItem> rows = ThemeContactManager.instance.loadAll();
        assertEquals(2, rows.size());
        for (ContactItem row : rows) {
            assertEquals(5, row.themeId);
        }
        assertTrue(ThemeContactManager.matchesNumber(rows.get(0), "16505550102")
                || ThemeContactManager.matchesNumber(rows.get(1), "16505550102"));

        List<ThemeContactAction> removals = new ArrayList<>();
        for (ContactItem row : rows) {
            removals.addAll(ThemeContactAction.buildActions(row, ThemeDatabaseHelper.ThemeDbAction.DELETE));
        }
        save(removals);
        assertTrue(ThemeContactManager.instance.loadAll().isEmpty());
    }

    @Test
    public void anAppliedThemesMediaIsDownloadedOnceAndAMissingOneIsRetriedOnReload() throws Exception {
        CallFlashServer server = new CallFlashServer(0);
        server.start();
        try {
            byte[] gif = {'G', 'I', 'F', '8', '9', 'a'};
            server.putMedia("Stars.gif", gif);
            String base = "http://127.0.0.1:" + server.getPort() + "/gifs/";
            File stars = new File(ThemeStorage.getDirectory(), "Gif_1");
            File neon = new File(ThemeStorage.getDirectory(), "Gif_3");

            TaskManger.getInstance().save(base + "Stars.gif", stars.getPath(), 3);
            TaskManger.getInstance().save(base + "Neon.gif", neon.getPath(), 5);
            for (int i = 0; i < 300 && !TaskManger.getInstance().isDone(base + "Stars.gif"); i++) {
                Thread.sleep(10);
            }
            assertArrayEquals(gif, Files.readAllBytes(stars.toPath()));
            assertFalse(neon.exists());
            assertFalse(TaskManger.getInstance().isDone(base + "Neon.gif"));

            server.putMedia("Neon.gif", gif);
            TaskManger.getInstance().reload();
            for (int i = 0; i < 300 && !TaskManger.getInstance().isDone(base + "Neon.gif"); i++) {
                Thread.sleep(10);
            }
            assertTrue(neon.exists());
        } finally {
            server.stop();
        }
    }
}
