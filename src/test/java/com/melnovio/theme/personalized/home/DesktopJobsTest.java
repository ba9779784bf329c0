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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.model.LauncherProvider;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs of the desktop part. Text is measured as on a device (the folder's title strip draws its titles). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DesktopJobsTest {

    /** Items saved in the favorites table come back, in place, from a restarted provider. */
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
        assertEquals(8, first.items.size());
        ItemInfo2 app0 = first.find("com.example.app0");
        assertEquals(-101L, app0.container);
        FeatureInfo allApps = (FeatureInfo) first.find("feature"); // the drawer's icon, in the hotseat's middle
        assertEquals(19, allApps.featureId);
        assertEquals(-101L, allApps.container);
        assertEquals(1, allApps.cellX);
        ItemInfo2 app2 = first.find("com.example.app2");
        assertEquals(-100L, app2.container);
        assertEquals(1, app2.cellX);
        assertEquals(0, app2.cellY);
        ItemInfo2 app6 = first.find("com.example.app6");
        assertEquals(2, app6.cellX);
        assertEquals(1, app6.cellY);
        assertEquals(7, first.apps.size());

        // The user moves an icon: the model writes the new cell.
        ComponentUid.addItemAt(context, app6, app6.screenId, -100L, 2, 2);
        shadowOf(ComponentUid.getBackgroundLooper()).idle();

        RecordingCallbacks second = load(context);
        assertEquals(8, second.items.size());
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
        @Override public void onWidgetsBound(WidgetAdapter widgets) { }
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

    private org.robolectric.android.controller.ActivityController<DesktopLauncher> controller;

    /** The launcher's app state is one per process; each test starts a new process. */
    @org.junit.Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = AppEnvironment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppEnvironment.context = null;
    }

    /** The launcher leaves as Android ends it (its listeners go with it). */
    @org.junit.After
    public void stopLauncher() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void homeScreenShowsInstalledAppsAndStartsOne() throws Exception {
        installApps(32);
        DesktopLauncher launcher = startLauncher();

        CellLayout hotseat = launcher.hotseat.getLayout();
        assertEquals("App 00", label(hotseat, 0));
        assertEquals(5, hotseat.getShortcutsAndWidgets().getChildCount());
        assertEquals(2, launcher.workspace.getScreenOrder().size());
        assertEquals(25, page(launcher, 0).getChildCount());
        assertEquals("App 31", ((TextView) page(launcher, 1).getChildAt(2)).getText().toString());
        // The hotseat stands at the bottom, the page's icons under the search bar; a dot a page.
        assertEquals(launcher.dragLayer.getHeight(), launcher.hotseat.getBottom());
        assertTrue(launcher.hotseat.getHeight() < launcher.dragLayer.getHeight() / 4);
        View bar = launcher.dropTargetBar.getNormalView();
        int[] barAt = new int[2];
        int[] iconAt = new int[2];
        launcher.dragLayer.getLocationInDragLayer(bar, barAt);
        launcher.dragLayer.getLocationInDragLayer(page(launcher, 0).getChildAt(0), iconAt);
        assertTrue(iconAt[1] >= barAt[1] + bar.getHeight());
        assertEquals(launcher.workspace.getChildCount(), launcher.pageIndicator.markers.size());
        assertEquals(launcher.workspace.getCurrentPage(), currentDot(launcher));

        swipeLeft(launcher);
        assertEquals(launcher.workspace.getCurrentDefaultPage() + 1, launcher.workspace.getCurrentPage());
        assertEquals(launcher.workspace.getCurrentPage(), currentDot(launcher));

        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        page(launcher, 1).getChildAt(2).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app31", "com.example.app31.Main"), started.getComponent());

        hotseat.getChildAt(2, 0).performClick(); // the all-apps icon opens the drawer, on its apps
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.isAllAppsShowing());
        assertTrue(!launcher.allAppsView.appList.getModel().isSearching());
    }

    /** The page the indicator marks as current. */
    static int currentDot(DesktopLauncher launcher) throws Exception {
        java.lang.reflect.Field index = com.melnovio.theme.personalized.home.view.AdvancedPageIndicator.class.getDeclaredField("currentIndex");
        index.setAccessible(true);
        return index.getInt(launcher.pageIndicator);
    }

    /** An uninstalled app's icon leaves the page, the saved desktop and the drawer. */
    @Test
    public void uninstalledAppLeavesTheDesktop() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        assertEquals("App 04", label(layout(launcher, 0), 0));
        Context context = RuntimeEnvironment.getApplication();
        uninstall("com.example.app4");

        assertEquals("App 05", label(layout(launcher, 0), 0));
        assertEquals(4, page(launcher, 0).getChildCount());
        assertTrue(ComponentUid.getItemsForPackage("com.example.app4", AppEntry2.myUserHandle()).isEmpty());
        for (AppInfo app : launcher.model.dataModel.appInfos) {
            assertTrue(!"com.example.app4".equals(app.componentName.getPackageName()));
        }
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        try (Cursor c = context.getContentResolver().query(LauncherContract.FavoritesColumns.uri,
                null, "intent LIKE ?", new String[]{"%com.example.app4/%"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** An uninstalled app leaves the hotseat; the home page, left empty, stays beside the clean center's. */
    @Test
    public void uninstalledHotseatAppLeavesTheHotseat() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        CellLayout hotseat = launcher.hotseat.getLayout();
        assertEquals("App 00", label(hotseat, 0));
        uninstall("com.example.app0");
        assertEquals(3, hotseat.getShortcutsAndWidgets().getChildCount());
        assertTrue(!"App 00".equals(label(hotseat, 0)));
        assertEquals(1, launcher.workspace.getScreenOrder().size());
    }

    /** Apps installed while the launcher runs join the drawer and the desktop, each in its own saved cell, and start. */
    @Test
    public void installedAppJoinsTheDrawerAndTheDesktop() throws Exception {
        installApps(6);
        DesktopLauncher launcher = startLauncher();
        for (String app : new String[]{"com.example.news/News", "com.example.radio/Radio"}) {
            DeviceHost.install(RuntimeEnvironment.getApplication(), app);
            for (int i = 0; i < 2; i++) { // the model's worker, then the launcher's binds and its desktop task
                shadowOf(ComponentUid.getBackgroundLooper()).idle();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        ComponentName news = new ComponentName("com.example.news", "com.example.news.Main");
        boolean inDrawer = false;
        for (AppInfo app : launcher.allAppsView.appList.getApps()) {
            inDrawer |= news.equals(app.componentName);
        }
        assertTrue(inDrawer);
        View icon = null;
        for (int i = 0; i < page(launcher, 0).getChildCount(); i++) {
            if ("News".equals(label(layout(launcher, 0), i))) {
                icon = page(launcher, 0).getChildAt(i);
            }
        }
        assertNotNull(icon);
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        icon.performClick();
        assertEquals(news, shadowOf(launcher).getNextStartedActivity().getComponent());
        // Both were saved, each in its own cell: the model loads them again.
        launcher.model.reload();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        HashSet<String> labels = new HashSet<>();
        HashSet<String> cells = new HashSet<>();
        for (int i = 0; i < page(launcher, 0).getChildCount(); i++) {
            ItemInfo2 item = (ItemInfo2) page(launcher, 0).getChildAt(i).getTag();
            labels.add(label(layout(launcher, 0), i));
            assertTrue(cells.add(item.cellX + "," + item.cellY));
        }
        assertTrue(labels.contains("News") && labels.contains("Radio"));
    }

    /**
     * After the welcome, coming back to the desktop runs its occasions and shows the wind
     * chime again, and the shipped DesktopTips config lets the tips' chain through its switch and
     * every-return interval.
     */
    @Test
    public void backToDesktopRunsTheOccasionsAfterTheWelcome() {
        DesktopLauncher launcher = startLauncher();
        PrefsManager.getInstance().putBoolean("back_to_desktop", false);
        // Here the desktop bound before its window attached, so the bind's one-shot clear of
        // isAttached (with the loading view) missed it; on a device, and in the runner, it comes after.
        launcher.isAttached = false;
        controller.pause().stop().restart().start().resume();
        assertTrue(PrefsManager.getInstance().getBoolean("back_to_desktop", false));
        // The wind chime, hidden by the stop, shows again as after the welcome.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, launcher.windChimes.getVisibility());
        assertEquals(1f, launcher.windChimes.getAlpha(), 0f);
        DesktopTipsConfig tips = new DesktopTipsController(launcher).masterState;
        assertTrue(tips.masterSwitch);
        assertEquals(1, tips.timesInterval);
    }

    /** What the model binds while the launcher is paused waits for its resume. */
    @Test
    public void bindsWaitForThePausedLauncher() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        ViewGroup hotseat = launcher.hotseat.getLayout().getShortcutsAndWidgets();
        controller.pause();
        launcher.model.reload();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, hotseat.getChildCount());

        controller.resume();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, hotseat.getChildCount());
        assertEquals("App 00", label(launcher.hotseat.getLayout(), 0));
    }

    /**
     * Jobs 2 and 3: a long-pressed icon dragged to a free cell moves there; one dropped on another
     * app makes a folder that opens with both; one dragged onto Remove leaves the page and the model;
     * one dragged onto Uninstall asks the system to uninstall its app.
     */
    @Test
    public void iconsMoveMakeAFolderAndGoOnRemove() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        android.view.View icon = page(launcher, 0).getChildAt(0);
        ItemInfo2 moved = (ItemInfo2) icon.getTag();
        longPress(launcher, icon);
        int[] p = cellCenter(launcher, layout, 3, 2);
        dragTo(launcher, p[0], p[1]);
        assertEquals(3, moved.cellX);
        assertEquals(2, moved.cellY);
        assertEquals(icon, layout.getChildAt(3, 2));

        android.view.View second = page(launcher, 0).getChildAt(0);
        ItemInfo2 joined = (ItemInfo2) second.getTag();
        longPress(launcher, second);
        dragTo(launcher, p[0], p[1]);
        com.melnovio.theme.personalized.home.desktop.folder.FolderIcon folderIcon =
                (com.melnovio.theme.personalized.home.desktop.folder.FolderIcon) layout.getChildAt(3, 2);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        assertEquals(2, folder.contents.size());
        assertEquals(folder.id, joined.container);
        // Home brings the launcher back: the folder made in the cell the icon moved to stays.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(folder, layout(launcher, 0).getChildAt(3, 2).getTag());

        int page = launcher.workspace.getCurrentPage();
        folderIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.sharedFolder.isOpen());
        assertEquals(page, launcher.workspace.getNextPage()); // the folder opens over its own page
        android.support.v7.widget.RecyclerView folderPage =
                (android.support.v7.widget.RecyclerView) launcher.sharedFolder.pagedView.getPageContentAt(0);
        assertEquals(3, folderPage.getAdapter().getItemCount()); // two apps and the add button
        assertTrue(launcher.alertHelper.handleBack());
        assertTrue(!launcher.sharedFolder.isOpen());

        android.view.View third = page(launcher, 0).getChildAt(0);
        ItemInfo2 removed = (ItemInfo2) third.getTag();
        longPress(launcher, third);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the target bar slides in
        android.view.View remove = launcher.findViewById(R.id.am5);
        assertEquals("Remove", ((TextView) remove).getText().toString());
        assertEquals("Uninstall", ((TextView) launcher.findViewById(R.id.bhh)).getText().toString());
        assertEquals("App info", ((TextView) launcher.findViewById(R.id.bhi)).getText().toString());
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(remove, at);
        dragTo(launcher, at[0] + remove.getWidth() / 2, at[1] + remove.getHeight() / 2);
        assertTrue(third.getParent() == null);
        assertTrue(!ComponentUid.items.contains(removed));

        android.view.View fourth = page(launcher, 0).getChildAt(0);
        String pkg = ((AppInfo2) fourth.getTag()).getTargetComponent().getPackageName();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        longPress(launcher, fourth);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.View uninstall = launcher.findViewById(R.id.bhh);
        launcher.dragLayer.getLocationInDragLayer(uninstall, at);
        dragTo(launcher, at[0] + uninstall.getWidth() / 2, at[1] + uninstall.getHeight() / 2);
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(pkg, delete.getData().getSchemeSpecificPart());
    }

    /**
     * A folder's title long-pressed in the open folder is renamed (saved); an app dragged
     * from it onto Add to desktop leaves it for the desktop; one dropped on the folder icon joins it.
     */
    @Test
    public void folderRenamesAndLetsAnAppOut() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        int[] p = cellCenter(launcher, layout, 3, 2);
        for (int i = 0; i < 3; i++) {
            longPress(launcher, page(launcher, 0).getChildAt(0));
            dragTo(launcher, p[0], p[1]);
        }
        com.melnovio.theme.personalized.home.desktop.folder.FolderIcon folderIcon =
                (com.melnovio.theme.personalized.home.desktop.folder.FolderIcon) layout.getChildAt(3, 2);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        assertEquals(3, folder.contents.size());
        folderIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View tabs = launcher.sharedFolder.findViewById(R.id.am2);
        tabs.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 200, android.graphics.Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, tabs.getHeight() * 0.8f - 12, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.EditText title = launcher.sharedFolder.findViewById(R.id.folder_title_edit);
        assertEquals(View.VISIBLE, title.getVisibility());
        title.setText("Games");
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("Games", folder.title.toString());
        assertEquals("Games", ((TextView) folderIcon.findViewById(R.id.am0)).getText().toString());
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        try (Cursor c = launcher.getContentResolver().query(LauncherContract.FavoritesColumns.uri,
                new String[]{"title"}, "_id=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Games", c.getString(0));
        }

        android.support.v7.widget.RecyclerView folderPage =
                (android.support.v7.widget.RecyclerView) launcher.sharedFolder.pagedView.getPageContentAt(0);
        View inFolder = folderPage.getChildAt(0);
        AppInfo2 out = (AppInfo2) inFolder.getTag();
        longPress(launcher, inFolder);
        View toDesktop = launcher.findViewById(R.id.folder_desktop_target);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(toDesktop, at);
        dragTo(launcher, at[0] + toDesktop.getWidth() / 2, at[1] + toDesktop.getHeight() / 2);
        assertTrue(!folder.contents.contains(out));
        assertEquals(-100L, out.container);
        boolean onPage = false;
        for (int i = 0; i < launcher.workspace.getScreenOrder().size(); i++) {
            for (int j = 0; j < page(launcher, i).getChildCount(); j++) {
                onPage |= page(launcher, i).getChildAt(j).getTag() == out;
            }
        }
        assertTrue(onPage);
    }

    /**
     * The open folder's add button lists the apps that are in no folder; one picked joins
     * the folder and is saved in it.
     */
    @Test
    public void folderAddButtonPicksAnAppIntoTheFolder() throws Exception {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        View folderIcon = folderOfTwo(launcher, layout);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        folderIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.sharedFolder.findViewWithTag("AddButton").performClick();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 40 && found.isEmpty(); i++) {
            Thread.sleep(50); // the picker loads its apps off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            launcher.sharedFolder.findViewById(R.id.alj).findViewsWithText(found, "App 08", View.FIND_VIEWS_WITH_TEXT);
        }
        ((View) found.get(0).getParent()).performClick();
        launcher.sharedFolder.findViewById(R.id.alk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        assertEquals(3, folder.contents.size());
        assertEquals("com.example.app8", folder.contents.get(2).getPackageName());
        try (Cursor c = launcher.getContentResolver().query(LauncherContract.FavoritesColumns.uri,
                new String[]{"intent"}, "container=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertEquals(3, c.getCount());
        }
    }

    /**
     * A long-pressed folder's action sheet unpacks it once confirmed: its apps go back onto
     * the desktop and the folder leaves the page and the model.
     */
    @Test
    public void folderActionSheetUnpacksIt() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        View folderIcon = folderOfTwo(launcher, layout);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        ArrayList<AppInfo2> apps = new ArrayList<>(folder.contents);
        longPress(launcher, folderIcon);
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> entries = new ArrayList<>();
        launcher.dragLayer.findViewsWithText(entries, "Unpack", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        launcher.dragController.cancelDrag();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(folderIcon.getParent() == null);
        assertTrue(!ComponentUid.items.contains(folder));
        for (AppInfo2 app : apps) {
            assertEquals(-100L, app.container);
            assertTrue(ComponentUid.items.contains(app));
        }
    }

    /** An app dragged from the drawer onto App info opens the system's details of its package. */
    @Test
    public void drawerAppOnAppInfoOpensItsDetails() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName("com.example.app1", "com.example.app1.Main");
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = "Mango";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        DesktopLauncher launcher = startLauncher();
        launcher.showAllApps(false, true, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Out of touch mode the search field takes the focus (its search opens): closed again.
        launcher.allAppsView.searchBar.hide();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        launcher.allAppsView.findViewsWithText(found, "Mango", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performLongClick();
        assertTrue(launcher.dragController.isDragging());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View info = launcher.findViewById(R.id.bhi);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(info, at);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        dragTo(launcher, at[0] + info.getWidth() / 2, at[1] + info.getHeight() / 2);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.example.app1", details.getData().getSchemeSpecificPart());
    }

    /** An app dragged from the drawer onto a desktop app makes a folder; both are saved in it. */
    @Test
    public void drawerAppOnADesktopAppMakesASavedFolder() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        ItemInfo2 target = (ItemInfo2) page(launcher, 0).getChildAt(0).getTag();
        launcher.showAllApps(false, true, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.allAppsView.searchBar.hide();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        launcher.allAppsView.findViewsWithText(found, "App 08", View.FIND_VIEWS_WITH_TEXT);
        View app = found.get(0);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(app, at);
        long t = SystemClock.uptimeMillis();
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                at[0] + app.getWidth() / 2f, at[1] + app.getHeight() / 2f, 0));
        app.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int[] p = cellCenter(launcher, layout, target.cellX, target.cellY);
        dragTo(launcher, p[0], p[1]);
        FolderInfo folder = (FolderInfo) layout.getChildAt(target.cellX, target.cellY).getTag();
        assertEquals(2, folder.contents.size());
        try (Cursor c = launcher.getContentResolver().query(LauncherContract.FavoritesColumns.uri,
                new String[]{"intent"}, "container=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertEquals(2, c.getCount());
        }
    }

    /**
     * A folder dropped on Remove asks first (the remove-folder tip); confirmed, the folder
     * and its apps leave the page and the model, and the tip is over so the next can show.
     */
    @Test
    public void folderOnRemoveAsksThenGoes() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        View folderIcon = folderOfTwo(launcher, layout);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        longPress(launcher, folderIcon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View remove = launcher.findViewById(R.id.am5);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(remove, at);
        dragTo(launcher, at[0] + remove.getWidth() / 2, at[1] + remove.getHeight() / 2);
        assertEquals(GuideManager.GuideType.REMOVE_FOLDER_TIP, GuideManager.getInstance().currentTip);
        assertTrue(ComponentUid.items.contains(folder));

        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.ty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        assertTrue(!ComponentUid.items.contains(folder));
        assertTrue(layout.getChildAt(3, 2) == null);
        assertEquals(null, GuideManager.getInstance().currentTip);
    }

    /** A drag the system cancels over Remove leaves no ripple behind Remove. */
    @Test
    public void dragCancelledOverRemoveLeavesItUnlit() {
        installApps(6);
        DesktopLauncher launcher = startLauncher();
        longPress(launcher, page(launcher, 0).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the target bar slides in
        View remove = launcher.findViewById(R.id.am5);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(remove, at);
        int x = at[0] + remove.getWidth() / 2, y = at[1] + remove.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 360, 700, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View container = (View) remove.getParent();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(container.getWidth(),
                container.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        container.draw(new android.graphics.Canvas(shot));
        assertEquals(0, android.graphics.Color.alpha(shot.getPixel(1, 1)));
    }

    /**
     * The hotseat takes drops: an app from the page dragged into its free cell stays
     * there, and one dropped on a hotseat app makes a folder in the hotseat.
     */
    @Test
    public void hotseatTakesAnAppAndMakesAFolder() {
        installApps(6);
        DesktopLauncher launcher = startLauncher();
        CellLayout hotseat = launcher.hotseat.getLayout();
        longPress(launcher, hotseat.getChildAt(4, 0)); // App 03 out of the full hotseat
        int[] p = cellCenter(launcher, layout(launcher, 0), 3, 2);
        dragTo(launcher, p[0], p[1]);
        View in = page(launcher, 0).getChildAt(0);
        longPress(launcher, in);
        p = cellCenter(launcher, hotseat, 4, 0);
        dragTo(launcher, p[0], p[1]);
        assertEquals(in, hotseat.getChildAt(4, 0));
        assertEquals(-101L, ((ItemInfo2) in.getTag()).container);
        assertEquals(4, ((ItemInfo2) in.getTag()).screenId);

        longPress(launcher, page(launcher, 0).getChildAt(0));
        p = cellCenter(launcher, hotseat, 0, 0);
        dragTo(launcher, p[0], p[1]);
        FolderInfo folder = (FolderInfo) hotseat.getChildAt(0, 0).getTag();
        assertEquals(-101L, folder.container);
        assertEquals(2, folder.contents.size());
    }

    /** An app held at the right edge while dragged goes with the pages to a new page 2. */
    @Test
    public void appHeldAtTheEdgeMovesToTheNextPage() {
        installApps(6);
        DesktopLauncher launcher = startLauncher();
        View icon = page(launcher, 0).getChildAt(0);
        longPress(launcher, icon);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // the drag layer takes the touch with the first move
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 360, 700, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 715, 700, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_MOVE, 360, 700, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 360, 700, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(2, launcher.workspace.getScreenOrder().size());
        assertEquals(icon, layout(launcher, 1).getChildAt(2, 2));
        assertEquals((long) launcher.workspace.getScreenOrder().get(1), ((ItemInfo2) icon.getTag()).screenId);
    }

    static int[] cellCenter(DesktopLauncher launcher, CellLayout layout, int x, int y) {
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(layout, at);
        int w = (layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight()) / layout.getCountX();
        int h = (layout.getHeight() - layout.getPaddingTop() - layout.getPaddingBottom()) / layout.getCountY();
        return new int[] {at[0] + layout.getPaddingLeft() + w * x + w / 2, at[1] + layout.getPaddingTop() + h * y + h / 2};
    }

    /** The finger goes down on the view and stays: a long press. */
    static void longPress(DesktopLauncher launcher, android.view.View v) {
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(v, at);
        long t = SystemClock.uptimeMillis();
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        assertTrue(v.performLongClick());
    }

    static void dragTo(DesktopLauncher launcher, int x, int y) {
        shadowOf(Looper.getMainLooper()).idle(); // the drag view is laid out
        long t = SystemClock.uptimeMillis();
        // away from the icon first: its action sheet closes
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 360, 700, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Jobs 4 and 6: a long press on the empty desktop opens the menu; its entries lead to their
     * screens (settings activities, the effects panel whose choice the pages swipe with, the
     * widgets panel whose clock goes onto a page, the screen manager over the pages).
     */
    @Test
    public void desktopMenuEntriesLeadToTheirScreens() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        assertTrue(launcher.workspace.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.alertHelper.getCurrentPage() instanceof com.melnovio.theme.personalized.home.desktop.MenuLayout);

        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        menuEntry(launcher, "Desktop settings").performClick();
        assertEquals(com.melnovio.theme.personalized.home.settings.DesktopSettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        menuEntry(launcher, "Wallpapers").performClick();
        assertEquals(com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        menuEntry(launcher, "Effects").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.getWindow().getDecorView().findViewWithTag("Cube").performClick();
        assertEquals("Cube", launcher.workspace.getTransitionEffect().toString());
        assertEquals("Cube", TransitionEffects.getEffectName());
        assertTrue(launcher.alertHelper.handleBack());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        menuEntry(launcher, "Widgets").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ArrayList<View> clock = new ArrayList<>();
        launcher.getWindow().getDecorView().findViewsWithText(clock, "Clock & Weather", View.FIND_VIEWS_WITH_TEXT);
        clock.get(0).performClick();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long clockScreen = ComponentUid.getClockWeatherScreenId();
        assertTrue(clockScreen >= 0);
        assertNotNull(launcher.getWeatherClockAt(launcher.workspace.getPageIndexForScreenId(clockScreen)));
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.widget", "com.example.widget.Notes");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.widget";
        provider.providerInfo.nonLocalizedLabel = "Notes";
        provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.widget";
        shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        launcher.findViewById(R.id.b34).performClick();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Notes", launcher.allWidgetsView.adapter.widgetsModel.getItem(0).title);
        assertTrue(launcher.alertHelper.handleBack());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        menuEntry(launcher, "Screen manager").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.alertHelper.getCurrentPage() instanceof ScreenManagerPage);
        assertTrue(launcher.workspace.isInOverviewMode());
        assertTrue(launcher.alertHelper.handleBack());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.alertHelper.isStackEmpty());
        assertEquals(DesktopLauncher.LauncherState.WORKSPACE, launcher.state);
    }

    /** In landscape the effects panel stands the full height at the right, a bottom inset or not. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void effectsPanelInLandscapeKeepsItsFullHeight() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        com.melnovio.theme.personalized.home.desktop.MenuPanel panel = launcher.getMenuPanel();
        panel.setInsets(new android.graphics.Rect(0, 0, 0, 48));
        menuEntry(launcher, "Effects").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View effects = panel.getChildAt(0);
        assertEquals(panel.getHeight(), effects.getHeight());
        panel.setInsets(new android.graphics.Rect(0, 0, 0, 48));
        panel.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panel.getHeight(), effects.getHeight());
    }

    /** A folder icon takes in an app animated into it. */
    @Test
    public void appAnimatedIntoAFolderJoinsIt() {
        installApps(9);
        DesktopLauncher launcher = startLauncher();
        com.melnovio.theme.personalized.home.desktop.folder.FolderIcon folderIcon =
                (com.melnovio.theme.personalized.home.desktop.folder.FolderIcon) folderOfTwo(launcher, layout(launcher, 0));
        AppInfo2 app = new AppInfo2((AppInfo2) page(launcher, 0).getChildAt(0).getTag());
        folderIcon.animateItemToFolder(app, null, null, 1f, null);
        assertEquals(3, folderIcon.getFolderInfo().contents.size());
        assertTrue(folderIcon.getFolderInfo().contents.contains(app));
    }

    /** A ratio image 300 px wide is 200 px high at 1.5, and is measured again to 100 px at 3. */
    @Test
    public void ratioImageTakesANewRatio() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.melnovio.theme.personalized.home.view.RatioImageView image =
                new com.melnovio.theme.personalized.home.view.RatioImageView(activity, Robolectric.buildAttributeSet().build());
        android.widget.FrameLayout frame = new android.widget.FrameLayout(activity);
        frame.addView(image, new android.widget.FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        image.setAspectRatioAndInvalidate(1.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, image.getHeight());
        image.setAspectRatioAndInvalidate(3f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, image.getHeight());
    }

    /** An animate text view draws its text where it can be seen. */
    @Test
    public void animateTextViewDrawsItsText() {
        com.melnovio.theme.personalized.home.view.AnimateTextView text = new com.melnovio.theme.personalized.home.view.AnimateTextView(
                RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        text.setText("Slide to unlock");
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 400, 60);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 60, android.graphics.Bitmap.Config.ARGB_8888);
        text.draw(new android.graphics.Canvas(bitmap));
        int seen = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 60; y++) {
                seen += android.graphics.Color.alpha(bitmap.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        assertTrue("opaque pixels " + seen, seen > 100);
    }

    /** A long press on the clock widget, whose views take the touch, drags it; let go, it stays on the page. */
    @Test
    public void clockWidgetIsDraggedByALongPress() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        controller.windowFocusChanged(true);
        menuEntry(launcher, "Widgets").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ArrayList<View> clock = new ArrayList<>();
        launcher.getWindow().getDecorView().findViewsWithText(clock, "Clock & Weather", View.FIND_VIEWS_WITH_TEXT);
        clock.get(0).performClick();
        assertTrue(launcher.alertHelper.handleBack());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int page = launcher.workspace.getPageIndexForScreenId(ComponentUid.getClockWeatherScreenId());
        View widget = launcher.getWeatherClockAt(page);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(widget, at);
        long t = SystemClock.uptimeMillis();
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.dragController.isDragging());
        dragTo(launcher, at[0] + 20, at[1] + 20); // let go where it was: it stays on its page
        assertNotNull(launcher.getWeatherClockAt(page));
    }

    /**
     * A system widget dragged from the picker onto a page asks the system to bind
     * it; once bound, its view is added in the free area under the drop and saved.
     */
    @Test
    public void pickedSystemWidgetIsBoundAndAddedOnThePage() {
        installApps(3);
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.widget", "com.example.widget.Notes");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.widget";
        provider.providerInfo.nonLocalizedLabel = "Notes";
        provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.widget";
        provider.minWidth = 100;
        provider.minHeight = 100;
        shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        DesktopLauncher launcher = startLauncher();
        menuEntry(launcher, "Widgets").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.findViewById(R.id.b34).performClick();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ArrayList<View> rows = new ArrayList<>();
        launcher.allWidgetsView.widgetsList.findViewsWithText(rows, "Notes", View.FIND_VIEWS_WITH_TEXT);

        while (shadowOf(launcher).getNextStartedActivityForResult() != null) { }
        longPress(launcher, rows.get(0));
        CellLayout layout = layout(launcher, 0);
        int[] p = cellCenter(launcher, layout, 1, 4); // a 2x2 widget held by its middle: it takes rows 3 and 4
        dragTo(launcher, p[0], p[1]);
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("android.appwidget.action.APPWIDGET_BIND", bind.intent.getAction());
        assertEquals(provider.provider, bind.intent.getParcelableExtra("appWidgetProvider"));
        int id = bind.intent.getIntExtra("appWidgetId", -1);

        shadowOf(launcher).receiveResult(bind.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("appWidgetId", id));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View widget = layout.getChildAt(1, 3);
        assertTrue(widget instanceof android.appwidget.AppWidgetHostView);
        AppWidgetInfo info = (AppWidgetInfo) widget.getTag();
        assertEquals(id, info.appWidgetId);
        assertEquals(provider.provider, info.providerName);
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        try (Cursor c = launcher.getContentResolver().query(LauncherContract.FavoritesColumns.uri,
                new String[]{"appWidgetId", "cellX", "cellY"}, "itemType=4", null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(id, c.getInt(0));
            assertEquals(1, c.getInt(1));
            assertEquals(3, c.getInt(2));
        }

        // The launcher started again shows the widget in its place.
        controller.destroy();
        DesktopLauncher again = startLauncher();
        View restored = layout(again, 0).getChildAt(1, 3);
        assertTrue(restored instanceof android.appwidget.AppWidgetHostView);
        assertEquals(id, ((android.appwidget.AppWidgetHostView) restored).getAppWidgetId());
    }

    /**
     * In the screen manager the last page's button adds a page; a page is made the home
     * page, a blank page (only a blank one) is deleted for good, and a tap on a page opens it.
     */
    @Test
    public void screenManagerAddsSetsHomeDeletesAndOpensPages() {
        installApps(32);
        DesktopLauncher launcher = startLauncher();
        menuEntry(launcher, "Screen manager").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.workspace.isInOverviewMode());
        ArrayList<Long> order = launcher.workspace.getScreenOrder();
        CellLayout last = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getChildCount() - 1);
        assertEquals(View.GONE, last.getScreenManagerLayer().homeButton.getVisibility());
        last.getScreenManagerLayer().deleteButton.performClick();
        assertEquals(order.size() + 1, launcher.workspace.getScreenOrder().size());
        long blank = launcher.workspace.getScreenOrder().get(order.size());
        assertEquals(launcher.workspace.getChildCount() - 2, launcher.workspace.getPageIndexForScreenId(blank));
        long other = order.get(0) == HomePrefs.getHomepageScreenIdDefault() ? order.get(1) : order.get(0);
        com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer page =
                launcher.workspace.getScreenWithId(other).getScreenManagerLayer();
        assertEquals(View.GONE, page.deleteButton.getVisibility());
        page.homeButton.performClick();
        assertEquals(other, HomePrefs.getHomepageScreenIdDefault());

        com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer blankPage =
                launcher.workspace.getScreenWithId(blank).getScreenManagerLayer();
        assertEquals(View.VISIBLE, blankPage.deleteButton.getVisibility());
        blankPage.deleteButton.performClick();
        assertTrue(!launcher.workspace.getScreenOrder().contains(blank));
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        try (Cursor c = launcher.getContentResolver().query(LauncherContract.WorkspaceScreensColumns.uri,
                new String[]{"_id"}, null, null, null)) {
            while (c.moveToNext()) {
                assertTrue(c.getLong(0) != blank);
            }
        }

        page.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.workspace.computeScroll(); // the frame that ends the snap
        assertTrue(!launcher.workspace.isInOverviewMode());
        assertEquals(null, launcher.workspace.getScreenWithId(com.melnovio.theme.personalized.home.desktop.Workspace.NEW_SCREEN_ID));
        assertEquals(launcher.workspace.getPageIndexForScreenId(other), launcher.workspace.getCurrentPage());
    }

    /**
     * A page held down in the screen manager is picked up; carried one page width on, it
     * takes the next page's place, and the new order is saved.
     */
    @Test
    public void screenManagerReordersPages() {
        installApps(32);
        DesktopLauncher launcher = startLauncher();
        menuEntry(launcher, "Screen manager").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ArrayList<Long> order = launcher.workspace.getScreenOrder();
        assertEquals(launcher.workspace.getPageIndexForScreenId(order.get(0)), launcher.workspace.getCurrentPage());

        long t = SystemClock.uptimeMillis();
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held down: picked up
        int w = launcher.workspace.getViewportWidth();
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, 100 + w / 2f, 300, 0));
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100 + w, 300, 0));
        assertEquals(java.util.Arrays.asList(order.get(1), order.get(0)), launcher.workspace.getScreenOrder());

        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        ArrayList<Long> saved = new ArrayList<>();
        try (Cursor c = launcher.getContentResolver().query(LauncherContract.WorkspaceScreensColumns.uri,
                new String[]{"_id"}, null, null, "screenRank")) {
            while (c.moveToNext()) {
                saved.add(c.getLong(0));
            }
        }
        assertEquals(java.util.Arrays.asList(order.get(1), order.get(0)), saved);
    }

    /**
     * On a one-page desktop a finger across the shrunk page reaches the screen manager's
     * new-screen page; its add gives a blank page, and that page's delete takes it away again.
     */
    @Test
    public void screenManagerSwipesToTheNewScreenPageAddsAndDeletesABlankPage() {
        installApps(7);
        DesktopLauncher launcher = startLauncher();
        menuEntry(launcher, "Screen manager").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ArrayList<Long> order = launcher.workspace.getScreenOrder();
        assertEquals(1, order.size());
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 560, 640, 0));
        for (int k = 1; k <= 5; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, 560 - 80 * k, 640, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, 640, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.workspace.computeScroll(); // the frame that ends the snap
        CellLayout newScreen = launcher.workspace.getScreenWithId(com.melnovio.theme.personalized.home.desktop.Workspace.NEW_SCREEN_ID);
        assertEquals(launcher.workspace.indexOfChild(newScreen), launcher.workspace.getCurrentPage());

        newScreen.getScreenManagerLayer().deleteButton.performClick();
        long blank = launcher.workspace.getScreenOrder().get(1);
        View delete = launcher.workspace.getScreenWithId(blank).getScreenManagerLayer().deleteButton;
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(order, launcher.workspace.getScreenOrder());
    }

    /** A blank page made home shows as the home at once, and the Home key goes to it. */
    @Test
    public void screenManagerMakesABlankPageHomeAndHomeGoesToIt() {
        installApps(7);
        DesktopLauncher launcher = startLauncher();
        controller.windowFocusChanged(true);
        menuEntry(launcher, "Screen manager").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.workspace.getScreenWithId(com.melnovio.theme.personalized.home.desktop.Workspace.NEW_SCREEN_ID)
                .getScreenManagerLayer().deleteButton.performClick();
        long first = launcher.workspace.getScreenOrder().get(0);
        long blank = launcher.workspace.getScreenOrder().get(1);
        com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer layer =
                launcher.workspace.getScreenWithId(blank).getScreenManagerLayer();
        layer.homeButton.performClick();
        assertEquals(View.GONE, layer.deleteButton.getVisibility());

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.workspace.setCurrentPage(launcher.workspace.getPageIndexForScreenId(first));
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.workspace.computeScroll(); // the frame that ends the snap
        assertEquals(launcher.workspace.getPageIndexForScreenId(blank), launcher.workspace.getCurrentPage());
    }

    /** A feature picked under Menu > Widgets goes onto the page after the home page. */
    @Test
    public void menuFeatureLandsOnThePageAfterHome() {
        installApps(32);
        DesktopLauncher launcher = startLauncher();
        menuEntry(launcher, "Widgets").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View feature = findTagged(launcher.getWindow().getDecorView(), R.id.ag);
        int featureId = (Integer) feature.getTag(R.id.ag);
        feature.performClick();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals((long) launcher.workspace.getScreenOrder().get(1), ComponentUid.getFeatureScreenId(featureId));
        assertEquals(2, launcher.workspace.getScreenOrder().size());
    }

    static View findTagged(View v, int key) {
        if (v.getTag(key) != null) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static android.view.View menuEntry(DesktopLauncher launcher, String label) {
        if (!(launcher.alertHelper.getCurrentPage() instanceof com.melnovio.theme.personalized.home.desktop.MenuLayout)) {
            launcher.workspace.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        launcher.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Feature icons saved on the desktop come back as feature items; a tap opens the
     * feature's screen (an activity of its part, or the drawer).
     */
    @Test
    public void featureIconsOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues screen = new ContentValues();
        screen.put("_id", 1);
        screen.put("screenRank", 0);
        context.getContentResolver().insert(LauncherContract.WorkspaceScreensColumns.uri, screen);
        String[] features = {"BATTERY", "EMOJI", "CALL_THEME", "ALL_APPS"};
        for (int i = 0; i < features.length; i++) {
            ContentValues values = new ContentValues();
            values.put("title", features[i]);
            values.put("intent", "#Intent;action=" + FeatureInfo.ACTION_PREFIX + features[i] + ";end");
            values.put("container", -100);
            values.put("screen", 1);
            values.put("cellX", i);
            values.put("cellY", 0);
            values.put("itemType", 0);
            context.getContentResolver().insert(LauncherContract.FavoritesColumns.uri, values);
        }
        DesktopLauncher launcher = startLauncher();
        CellLayout layout = layout(launcher, 0);
        assertTrue(layout.getChildAt(0, 0).getTag() instanceof FeatureInfo);

        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        String[] opened = {com.melnovio.theme.personalized.home.battery.BatteryActivity.class.getName(), com.melnovio.theme.personalized.home.emoji.EmojiActivity.class.getName(),
                com.daltator.color.phone.activity.ColorPhoneActivity.class.getName()};
        for (int i = 0; i < opened.length; i++) {
            layout.getChildAt(i, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(opened[i], started.getComponent().getClassName());
        }
        layout.getChildAt(3, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.isAllAppsShowing());
    }

    /**
     * The launcher's item provider: the search bar shows over the pages, and the drawer opens with
     * the most used apps first; Home from an app started there brings the bar back.
     */
    @Test
    public void searchBarShowsAndTheDrawerPredictsApps() {
        installApps(3);
        ContentValues used = new ContentValues();
        used.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName("com.example.app2", "com.example.app2.Main")).toUri(0));
        used.put("source", "desktop");
        used.put("modified", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherContract.StatisticsColumns.uri, used);
        DesktopLauncher launcher = startLauncher();
        View bar = launcher.dropTargetBar.getNormalView();
        assertTrue(bar instanceof com.melnovio.theme.personalized.home.desktop.search.SearchBar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        launcher.showAllApps(false, true, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(new ComponentName("com.example.app2", "com.example.app2.Main"),
                launcher.allAppsView.appList.getModel().componentNames.get(0).componentName);
        // An app started from the drawer, then Home: the drawer closes and the bar is drawn again.
        controller.pause().stop();
        controller.restart().newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(DesktopLauncher.LauncherState.WORKSPACE, launcher.state);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
    }

    /**
     * The clean center is the first page while it is on, full-screen from the screen's top (its own
     * status-bar spacer there): its CPU cooler opens the cooler's screen; switched off in the
     * launcher settings, its page goes.
     */
    @Test
    public void cleanCenterPageOpensItsToolsAndGoesWhenOff() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        assertTrue(launcher.workspace.hasCleanCenterPage());
        assertEquals(launcher.cleanCenterView, ((CellLayout) launcher.workspace.getChildAt(0)).getShortcutsAndWidgets().getChildAt(0));
        int[] top = new int[2];
        launcher.cleanCenterView.getLocationInWindow(top);
        assertEquals(0, top[1]);
        assertEquals(1, launcher.workspace.getCurrentPage());

        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        launcher.cleanCenterView.cpuCoolerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        HomePrefs.setCleanCenterEnabled(false);
        EventBus.post("clean_center_changed");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!launcher.workspace.hasCleanCenterPage());
        assertEquals(0, launcher.workspace.getCurrentPage());
    }

    /** The clean center slides in over a swipe from the first page: the navigation bar darkens with it. */
    @Test
    public void cleanCenterSlidesInWithTheSwipe() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        assertEquals(1, launcher.workspace.getCurrentPage());
        long t = SystemClock.uptimeMillis();
        int w = launcher.workspace.getWidth();
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, 300, 0));
        for (int k = 1; k <= 5; k++) {
            launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, w * (0.1f + 0.1f * k), 300, 0));
        }
        int alpha = android.graphics.Color.alpha(launcher.getWindow().getNavigationBarColor());
        assertTrue("alpha " + alpha, alpha > 60 && alpha < 200);
    }

    /**
     * One finger up the desktop opens the drawer (the drawer guide hears of it), one
     * finger down opens the search; back from it shows the pages again.
     */
    @Test
    public void verticalSwipesOpenTheDrawerAndTheSearch() {
        installApps(3);
        DesktopLauncher launcher = startLauncher();
        swipe(launcher, 0.9f, 0.1f);
        assertTrue(launcher.isAllAppsShowing());
        assertTrue(PrefsManager.getInstance(AppContext.context).getBoolean("PREF_KEY_APP_DRAWER_OPENED_WITH_GESTURE", false));

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(DesktopLauncher.LauncherState.WORKSPACE, launcher.state);
        swipe(launcher, 0.1f, 0.9f);
        assertTrue(launcher.alertHelper.getCurrentPage() instanceof com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer);
        launcher.onBackPressed(); // the pages show again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1f, launcher.workspace.getAlpha(), 0f);
    }

    /** A finger up or down the window's left part (clear of the wind chime), from and to those heights. */
    static void swipe(DesktopLauncher launcher, float from, float to) {
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float x = root.getWidth() * 0.2f;
        int h = root.getHeight();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * from, 0));
        for (int k = 1; k <= 5; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, h * (from + (to - from) * k / 5), 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, h * to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** An unread count for an app puts its number on the app's desktop icon; 0 takes it off. */
    @Test
    public void unreadCountsBadgeTheAppsIcon() {
        installApps(6);
        DesktopLauncher launcher = startLauncher();
        com.melnovio.theme.personalized.home.desktop.BubbleTextView icon =
                (com.melnovio.theme.personalized.home.desktop.BubbleTextView) page(launcher, 0).getChildAt(0);
        ComponentName app = ((AppInfo2) icon.getTag()).getTargetComponent();

        BadgeManager.updateBadge(app, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(icon.badgeDrawer.hasBadge());
        assertEquals("3", String.valueOf(icon.badgeDrawer.badgeInfo.text));

        BadgeManager.updateBadge(app, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!icon.badgeDrawer.hasBadge());
    }

    /** Drags the page's first icon onto cell (3, 2) twice: the folder of two apps that stands there. */
    private View folderOfTwo(DesktopLauncher launcher, CellLayout layout) {
        int[] p = cellCenter(launcher, layout, 3, 2);
        for (int i = 0; i < 2; i++) {
            longPress(launcher, page(launcher, 0).getChildAt(0));
            dragTo(launcher, p[0], p[1]);
        }
        return layout.getChildAt(3, 2);
    }

    /** The package leaves the package manager and its PACKAGE_REMOVED reaches the model. */
    static void uninstall(String packageName) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).removePackage(packageName);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void installApps(int n) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (int i = 0; i < n; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            pm.addActivityIfNotPresent(cn).nonLocalizedLabel = String.format("App %02d", i);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
    }

    DesktopLauncher startLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        controller = Robolectric.buildActivity(DesktopLauncher.class, home).setup();
        DesktopLauncher launcher = controller.get();
        shadowOf(ComponentUid.getBackgroundLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // A new user sees the welcome first; it comes back done.
        org.robolectric.shadows.ShadowActivity.IntentForResult welcome = shadowOf(launcher).getNextStartedActivityForResult();
        if (welcome != null) {
            shadowOf(launcher).receiveResult(welcome.intent, android.app.Activity.RESULT_OK, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    static ViewGroup page(DesktopLauncher launcher, int i) {
        return layout(launcher, i).getShortcutsAndWidgets();
    }

    /** The i-th page of icons (after the clean center's page, when it is on). */
    static CellLayout layout(DesktopLauncher launcher, int i) {
        return launcher.workspace.getScreenWithId(launcher.workspace.getScreenOrder().get(i));
    }

    static String label(CellLayout layout, int i) {
        return ((TextView) layout.getShortcutsAndWidgets().getChildAt(i)).getText().toString();
    }

    static void swipeLeft(DesktopLauncher launcher) {
        long t = SystemClock.uptimeMillis();
        int w = launcher.workspace.getWidth();
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 300, 0));
        for (int k = 1; k <= 5; k++) {
            launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, w * (0.9f - 0.16f * k), 300, 0));
        }
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w * 0.1f, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.workspace.computeScroll(); // the frame that ends the snap
    }
}
