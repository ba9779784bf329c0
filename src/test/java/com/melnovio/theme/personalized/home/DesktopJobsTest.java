package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.melnovio.theme.personalized.home.model.LauncherProvider;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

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

    /**
     * Jobs 1 and 8, the model: on the first start the installed launchable apps fill the hotseat
     * and then the pages, and are saved; a moved icon and the rest come back in place after a
     * restart of the model.
     */
    @Test
    public void installedAppsAreLaidOutSavedAndReloaded() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (int i = 0; i < 7; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            ActivityInfo ai = pm.addActivityIfNotPresent(cn);
            ai.nonLocalizedLabel = "App " + i;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }

        RecordingCallbacks first = load(context);
        assertEquals(2, first.hotseatCount);
        assertEquals(7, first.items.size());
        ItemInfo2 app0 = first.find("com.example.app0");
        assertEquals(-101L, app0.container);
        ItemInfo2 app2 = first.find("com.example.app2");
        assertEquals(-100L, app2.container);
        assertEquals(0, app2.cellX);
        assertEquals(0, app2.cellY);
        ItemInfo2 app6 = first.find("com.example.app6");
        assertEquals(1, app6.cellX);
        assertEquals(1, app6.cellY);
        assertEquals(7, first.apps.size());

        // The user moves an icon: the model writes the new cell.
        ComponentUid.addItemAt(context, app6, app6.screenId, -100L, 2, 2);
        shadowOf(ComponentUid.getBackgroundLooper()).idle();

        RecordingCallbacks second = load(context);
        assertEquals(7, second.items.size());
        ItemInfo2 moved = second.find("com.example.app6");
        assertEquals(2, moved.cellX);
        assertEquals(2, moved.cellY);
        assertEquals(first.find("com.example.app3").id, second.find("com.example.app3").id);
        assertEquals("App 3", String.valueOf(((AppInfo2) second.find("com.example.app3")).title));
    }

    /**
     * Jobs 2, 3 and 8, the model: two apps dropped together make a folder, an icon dropped on
     * Remove is deleted; after a restart the folder holds both apps and the removed icon is gone.
     */
    @Test
    public void folderAndRemovalSurviveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (int i = 0; i < 4; i++) {
            ComponentName cn = new ComponentName("com.example.f" + i, "com.example.f" + i + ".Main");
            pm.addActivityIfNotPresent(cn).nonLocalizedLabel = "F" + i;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
        RecordingCallbacks first = load(context);
        ItemInfo2 a = first.find("com.example.f1");
        ItemInfo2 b = first.find("com.example.f2");
        ItemInfo2 removed = first.find("com.example.f3");

        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        ComponentUid.addItemToDatabase(context, folder, -100L, a.screenId, a.cellX, a.cellY);
        folder.add((AppInfo2) a);
        folder.add((AppInfo2) b);
        ComponentUid.addItemAt(context, a, a.screenId, folder.id, 0, 0);
        ComponentUid.addItemAt(context, b, b.screenId, folder.id, 1, 0);
        ComponentUid.deleteItemFromDatabase(context, removed);
        shadowOf(ComponentUid.getBackgroundLooper()).idle();

        RecordingCallbacks second = load(context);
        FolderInfo reloaded = null;
        for (ItemInfo2 item : second.items) {
            if (item instanceof FolderInfo) {
                reloaded = (FolderInfo) item;
            }
            assertTrue(!"com.example.f3".equals(item.getPackageName()));
        }
        assertNotNull(reloaded);
        assertEquals("Tools", String.valueOf(reloaded.title));
        assertEquals(2, reloaded.contents.size());
        assertEquals("com.example.f1", reloaded.contents.get(0).getPackageName());
        assertEquals("com.example.f2", reloaded.contents.get(1).getPackageName());
    }

    private static RecordingCallbacks load(Context context) {
        ComponentUid model = new ComponentUid(context, new AppLabelLoader(context), 3, 3, 2);
        RecordingCallbacks callbacks = new RecordingCallbacks();
        model.initialize(callbacks);
        synchronized (ComponentUid.lock) {
            ComponentUid.items.clear();
        }
        model.reload();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(callbacks.screens);
        return callbacks;
    }

    /** What the model binds, as the launcher would receive it. */
    static final class RecordingCallbacks implements ComponentUid.ModelCallbacks {
        int hotseatCount;
        ArrayList<Long> screens;
        final ArrayList<ItemInfo2> items = new ArrayList<>();
        final ArrayList<AppInfo> apps = new ArrayList<>();

        ItemInfo2 find(String packageName) {
            for (ItemInfo2 item : items) {
                if (packageName.equals(item.getPackageName())) {
                    return item;
                }
            }
            throw new AssertionError("not bound: " + packageName);
        }

        @Override public boolean requestReloadOnResume() { return false; }
        @Override public void startBinding(int count) { hotseatCount = count; items.clear(); }
        @Override public void bindScreens(ArrayList<Long> ids) { screens = ids; }
        @Override public void addPendingWorkspaceId(int id) { }
        @Override public View bindItems(ArrayList<ItemInfo2> list, int start, int end, boolean animate) {
            items.addAll(list.subList(start, end));
            return null;
        }
        @Override public View bindAll(ArrayList<Long> a, ArrayList<ItemInfo2> b, ArrayList<ItemInfo2> c, ArrayList<AppInfo> d) { return null; }
        @Override public void bindFolders(IterableLongSparseArray<FolderInfo> folders) { }
        @Override public void bindAppWidget(AppWidgetInfo widget) { }
        @Override public void onItemsBound(ArrayList<AppWidgetInfo> widgets) { }
        @Override public void onDesktopBound() { }
        @Override public void onAppsLoaded(ArrayList<AppInfo> list) { apps.addAll(list); }
        @Override public void onAppsUpdated(ArrayList<AppInfo> list) { }
        @Override public void onAppsChanged(ArrayList<String> p, ArrayList<AppInfo> a, AppEntry2 u, int m) { }
        @Override public void onItemsRemoved(ArrayList<AppInfo2> u, ArrayList<AppInfo2> r, AppEntry2 user) { }
        @Override public void onItemsDeleted(HashSet<ItemInfo2> set) { }
        @Override public void refreshFolderPreviews() { }
        @Override public boolean isWelcomeShowing() { return false; }
    }
    /**
     * Jobs 3, 4 and 6, the pages over the desktop (menu, folder, screen manager): a started page
     * gets its extras, is started and shown, and the desktop hears that it is covered; back
     * finishes it and the desktop is shown again; a page that will not sit on the current one is
     * not pushed, and flag 8 pushes a page without showing it.
     */
    @Test
    public void pagesOverTheDesktopStartAndBackOut() {
        PageNavigator navigator = new PageNavigator();
        final StringBuilder desktop = new StringBuilder();
        navigator.listeners.add(new PageNavigator.StackListener() {
            @Override public void onShown() { desktop.append("shown;"); }
            @Override public void onHidden() { desktop.append("hidden;"); }
        });
        RecordingPage menu = new RecordingPage("menu", true);
        java.util.Map<String, Object> extras = new java.util.HashMap<>();
        extras.put("content_type", "effects");
        navigator.startView(menu, 0, extras);
        assertEquals("params:effects;start;visible:true;", menu.calls.toString());
        assertEquals("hidden;", desktop.toString());
        assertEquals(menu, navigator.getCurrentPage());

        RecordingPage refusing = new RecordingPage("folder", false);
        navigator.startView(refusing, 0, null);
        assertEquals("", refusing.calls.toString());
        assertEquals(menu, navigator.getCurrentPage());

        RecordingPage hidden = new RecordingPage("screens", true);
        navigator.startView(hidden, 8, null);
        assertEquals("params:null;start;", hidden.calls.toString());

        assertTrue(navigator.handleBack());
        assertTrue(hidden.calls.toString().endsWith("reset;enabled:true;"));
        assertTrue(menu.calls.toString().endsWith("visible:true;start;"));
        assertEquals(menu, navigator.getCurrentPage());
        assertTrue(navigator.handleBack());
        assertEquals("hidden;shown;", desktop.toString());
        assertTrue(navigator.isStackEmpty());
        assertEquals(false, navigator.handleBack());
    }

    /** A page that records what the navigator does with it; back finishes it (not available). */
    static final class RecordingPage implements LauncherStateHandler {
        final StringBuilder calls = new StringBuilder();
        private final String name;
        private final boolean accepts;

        RecordingPage(String name, boolean accepts) {
            this.name = name;
            this.accepts = accepts;
        }

        @Override public String getDescription() { return name; }
        @Override public void setParams(java.util.Map<String, Object> params) {
            calls.append("params:").append(params == null ? null : params.get("content_type")).append(';');
        }
        @Override public void setActive(boolean active) { }
        @Override public void reset() { calls.append("reset;"); }
        @Override public void setVisible(boolean animated) { calls.append("visible:").append(animated).append(';'); }
        @Override public void start() { calls.append("start;"); }
        @Override public void setEnabled(boolean finishCurrent) { calls.append("enabled:").append(finishCurrent).append(';'); }
        @Override public boolean isEqualTo(LauncherStateHandler other) { return accepts; }
        @Override public boolean isAvailable() { return false; }
    }
}
