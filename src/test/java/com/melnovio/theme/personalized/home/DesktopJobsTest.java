package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melnovio.theme.personalized.home.model.LauncherProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of the desktop part. */
@RunWith(RobolectricTestRunner.class)
public class DesktopJobsTest {

    /** Job 8: items saved in the favorites table come back, in place, from a restarted provider. */
    @Test
    public void favoritesSurviveAProviderRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("title", "Clock");
        values.put("intent", "#Intent;component=com.example.clock/.Main;end");
        values.put("container", -100);
        values.put("screen", 1);
        values.put("cellX", 2);
        values.put("cellY", 3);
        values.put("itemType", 0);
        Uri uri = context.getContentResolver().insert(LauncherContract.FavoritesColumns.uri, values);
        long id = Long.parseLong(uri.getLastPathSegment());

        // A batch update by row URI, as the model writes moved items.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newUpdate(LauncherContract.FavoritesColumns.getFavoriteUri(id))
                .withValue("cellX", 4).build());
        context.getContentResolver().applyBatch(LauncherProvider.AUTHORITY, ops);

        LauncherProvider restarted = Robolectric.setupContentProvider(LauncherProvider.class, LauncherProvider.AUTHORITY);
        assertEquals(id, LauncherProvider.getMaxId());
        Cursor c = restarted.query(LauncherContract.FavoritesColumns.getFavoriteUri(id), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Clock", c.getString(c.getColumnIndexOrThrow("title")));
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("screen")));
        assertEquals(4, c.getInt(c.getColumnIndexOrThrow("cellX")));
        assertEquals(3, c.getInt(c.getColumnIndexOrThrow("cellY")));
        c.close();
        Cursor none = restarted.query(LauncherContract.FavoritesColumns.getFavoriteUri(id + 1), null, null, null, null);
        assertEquals(0, none.getCount());
        none.close();
    }
}
