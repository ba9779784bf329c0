package com.melnovio.theme.personalized.home;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.model.LauncherProvider;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The home-screen model and its loader (also called HomeLoader and LauncherModel): the items of
 * the desktop, hotseat and folders as saved in LauncherProvider's favorites, the widgets, the
 * installed apps for the drawer, and the binding of all of them to the launcher through
 * ModelCallbacks. Loading and writes run on a background looper; binds run on the main thread.
 * On the first start (no favorites yet) the installed launchable apps are laid out on the pages
 * and the hotseat, and saved. As a receiver it hears the system's PACKAGE_REMOVED and PACKAGE_ADDED.
 */
public class ComponentUid extends BroadcastReceiver {

    public static final Object lock = new Object();
    /** Every desktop, hotseat and folder item (widgets excepted), under lock. */
    public static final ArrayList<ItemInfo2> items = new ArrayList<>();
    public static final ArrayList<AppWidgetInfo> appWidgets = new ArrayList<>();
    static final IterableLongSparseArray<FolderInfo> folders = new IterableLongSparseArray<>();
    static final ArrayList<Long> screenIds = new ArrayList<>();
    /** Rank of an app in the drawer, by key (or title for items without one). */
    public static final HashMap<String, Integer> rankMap = new HashMap<>();

    private static HandlerThread workerThread;
    private static Handler worker;

    static final long CONTAINER_DESKTOP = -100L;
    static final long CONTAINER_HOTSEAT = -101L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AppLabelLoader iconCache;
    public final DataModel dataModel = new DataModel();
    private static final HashMap<ComponentName, String> badges = new HashMap<>();
    public AppListBuilder appListBuilder;
    /**
     * Whether the drawer's list was loaded with all apps shown (ShortcutGroup.shouldIncludeAllItems);
     * null until a load records it. A config change that flips it reloads the model.
     */
    public Boolean groupShown;
    public LoaderTask loaderTask;
    public final UserManager userManager;
    final Context context;
    final int columns;
    final int rows;
    final int hotseatCount;
    private WeakReference<ModelCallbacks> callbacks;
    /** The grid of the latest model, which the static cell search uses. */
    public static int gridColumns = 4;
    public static int gridRows = 5;
    private boolean loaded;

    public ComponentUid(Context context, AppLabelLoader iconCache, int columns, int rows, int hotseatCount) {
        this.context = context.getApplicationContext();
        this.iconCache = iconCache;
        this.columns = columns;
        this.rows = rows;
        this.hotseatCount = hotseatCount;
        gridColumns = columns;
        gridRows = rows;
        this.userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /** The launcher that binds from now on. */
    public void initialize(ModelCallbacks cb) {
        synchronized (lock) {
            callbacks = new WeakReference<>(cb);
        }
    }

    public ModelCallbacks getCallbacks() {
        return callbacks == null ? null : callbacks.get();
    }

    public boolean isCurrentCallbacks(ModelCallbacks cb) {
        return callbacks != null && callbacks.get() == cb;
    }

    public static Looper getBackgroundLooper() {
        synchronized (lock) {
            if (workerThread == null) {
                workerThread = new HandlerThread("launcher-loader", Process.THREAD_PRIORITY_BACKGROUND);
                workerThread.start();
                worker = new Handler(workerThread.getLooper());
            }
            return workerThread.getLooper();
        }
    }

    static void runOnWorker(Runnable r) {
        getBackgroundLooper();
        if (Looper.myLooper() == worker.getLooper()) {
            r.run();
        } else {
            worker.post(r);
        }
    }

    public void post(Runnable r) {
        runOnWorker(r);
    }

    /** The drawer's apps as now loaded go to the listener, on the main thread. */
    public void post(ItemsLoadedListener listener) {
        runOnWorker(new ShortcutSnapshotTask(this, listener));
    }

    public static void postToBinder(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---------------------------------------------------------------- loading and binding

    public void startLoading() {
        synchronized (lock) {
            if (loaderTask != null) {
                loaderTask.stop();
            }
            loaderTask = new LoaderTask(getCallbacks());
        }
        runOnWorker(loaderTask);
    }

    /** Loads again from the database, then binds. */
    public void reload() {
        synchronized (lock) {
            loaded = false;
        }
        startLoading();
    }

    public void forceReload() {
        reload();
    }

    public void refresh() {
        reload();
    }

    /** Icons only. */
    public static final int RELOAD_ICONS = 4;
    /** After a bind or a config change: the icons that follow the config, read again (no new layout). */
    public static final int RELOAD_CONFIG_ICONS = 8;

    /**
     * Reloads and runs done on the main thread once the new items are bound; with RELOAD_ICONS or
     * RELOAD_CONFIG_ICONS only the cached icons and titles are read again.
     */
    public void reload(int flags, final Runnable done) {
        if ((flags & (RELOAD_ICONS | RELOAD_CONFIG_ICONS)) != 0) {
            runOnWorker(() -> {
                synchronized (lock) {
                    for (ItemInfo2 item : items) {
                        if (item instanceof AppInfo2 && !(item instanceof FeatureInfo) && iconCache != null) {
                            iconCache.updateItem((AppInfo2) item, null, item.user);
                        }
                    }
                }
                handler.post(done);
            });
            return;
        }
        reload();
        runOnWorker(() -> handler.post(done));
    }

    /** The installed widget providers, read on the worker, go to the widget picker. */
    public void loadWidgets(final ModelCallbacks cb, boolean refresh) {
        runOnWorker(() -> {
            final WidgetAdapter widgets = new WidgetAdapter(AppContext.getAppContext());
            handler.post(() -> {
                if (cb == getCallbacks() && cb != null) {
                    cb.onWidgetsBound(widgets);
                }
            });
        });
    }

    public final class LoaderTask implements Runnable {
        private final ModelCallbacks target;
        private volatile boolean stopped;

        LoaderTask(ModelCallbacks target) {
            this.target = target;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            synchronized (lock) {
                if (!loaded) {
                    loadWorkspace();
                    loaded = true;
                }
            }
            loadAllApps();
            if (!stopped) {
                bindAll(target);
            }
        }
    }

    /** Reads the favorites; a first start lays out the installed apps and saves them. */
    void loadWorkspace() {
        items.clear();
        appWidgets.clear();
        folders.clear();
        screenIds.clear();
        ContentResolver resolver = context.getContentResolver();
        Cursor screens = resolver.query(LauncherContract.WorkspaceScreensColumns.uri, null, null, null, "screenRank");
        if (screens != null) {
            try {
                while (screens.moveToNext()) {
                    screenIds.add(screens.getLong(screens.getColumnIndexOrThrow("_id")));
                }
            } finally {
                screens.close();
            }
        }
        Cursor c = resolver.query(LauncherContract.FavoritesColumns.uri, null, null, null, "container, rank");
        ArrayList<ItemInfo2> inFolders = new ArrayList<>();
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ItemInfo2 item = readItem(c);
                    if (item == null) {
                        continue;
                    }
                    if (item instanceof AppWidgetInfo) {
                        appWidgets.add((AppWidgetInfo) item);
                    } else if (item.container > 0) {
                        inFolders.add(item);
                    } else {
                        items.add(item);
                        if (item instanceof FolderInfo) {
                            folders.put(item.id, (FolderInfo) item);
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
        for (ItemInfo2 item : inFolders) {
            FolderInfo folder = folders.get(item.container);
            if (folder != null && item instanceof AppInfo2) {
                folder.contents.add((AppInfo2) item);
                items.add(item);
            }
        }
        if (items.isEmpty() && appWidgets.isEmpty()) {
            loadDefaultLayout();
        }
    }

    private ItemInfo2 readItem(Cursor c) {
        int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        ItemInfo2 item;
        switch (itemType) {
            case 2:
                FolderInfo folder = new FolderInfo();
                folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                item = folder;
                break;
            case 4:
            case 5:
                String provider = c.getString(c.getColumnIndexOrThrow("appWidgetProvider"));
                AppWidgetInfo widget = new AppWidgetInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")),
                        provider == null ? null : ComponentName.unflattenFromString(provider));
                widget.restoreStatus = c.getInt(c.getColumnIndexOrThrow("restored"));
                item = widget;
                break;
            default:
                String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                Intent intent;
                try {
                    intent = uri == null ? null : Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    return null;
                }
                if (intent == null) {
                    return null;
                }
                AppInfo2 shortcut = FeatureInfo.isFeatureIntent(intent) ? FeatureInfo.fromIntent(intent) : new AppInfo2();
                shortcut.intent = intent;
                shortcut.title = c.getString(c.getColumnIndexOrThrow("title"));
                shortcut.status = c.getInt(c.getColumnIndexOrThrow("restored"));
                item = shortcut;
                break;
        }
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.itemType = itemType;
        item.container = c.getLong(c.getColumnIndexOrThrow("container"));
        item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
        item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
        item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));
        item.flags = c.getInt(c.getColumnIndexOrThrow("options"));
        item.user = AppEntry2.myUserHandle();
        if (item instanceof AppInfo2 && ((AppInfo2) item).title == null && iconCache != null) {
            ((AppInfo2) item).title = iconCache.getTitle(((AppInfo2) item).intent);
        }
        return item;
    }

    /**
     * The first start: the hotseat takes the first apps with the all-apps icon (feature 19) in its
     * middle, the pages the rest, row by row. Page ids start at 1, the home page's id until the
     * user picks another (HomePrefs).
     */
    void loadDefaultLayout() {
        ArrayList<AppInfo2> shortcuts = new ArrayList<>();
        for (ResolveInfo ri : queryLaunchableApps(context)) {
            if (!ri.activityInfo.packageName.equals(context.getPackageName())) {
                shortcuts.add(new AppInfo(context, ri, AppEntry2.myUserHandle()).makeShortcut());
            }
        }
        shortcuts.add(Math.min(hotseatCount / 2, shortcuts.size()), FeatureInfo.fromId(19));
        ArrayList<ItemInfo2> added = new ArrayList<>();
        int perPage = columns * rows;
        int index = 0;
        for (AppInfo2 shortcut : shortcuts) {
            if (index < hotseatCount) {
                shortcut.container = CONTAINER_HOTSEAT;
                shortcut.screenId = index;
                shortcut.cellX = index;
                shortcut.cellY = 0;
            } else {
                int slot = index - hotseatCount;
                int page = slot / perPage;
                while (screenIds.size() <= page) {
                    screenIds.add((long) screenIds.size() + 1);
                }
                shortcut.container = CONTAINER_DESKTOP;
                shortcut.screenId = screenIds.get(page);
                shortcut.cellX = slot % perPage % columns;
                shortcut.cellY = slot % perPage / columns;
            }
            added.add(shortcut);
            index++;
        }
        if (screenIds.isEmpty()) {
            screenIds.add(1L);
        }
        saveScreens(context, screenIds);
        for (ItemInfo2 item : added) {
            insert(context, item);
            items.add(item);
        }
    }

    /**
     * An uninstalled app's items leave the saved desktop, the drawer's list and the launcher. An
     * installed app's activities join the drawer's list and go to the launcher (onAppsUpdated), and
     * its desktop task (CallbackUtil.DesktopTask) puts them on the first free cells.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            runOnWorker(() -> {
                ShortcutGroup group = new ShortcutGroup(iconCache, null);
                group.addPackageItems(this.context, packageName, AppEntry2.myUserHandle());
                synchronized (lock) {
                    for (AppInfo app : group.addedItems) {
                        Integer rank = rankMap.get(app.getKey());
                        app.rank = rank == null ? dataModel.appInfos.size() : rank;
                        dataModel.appInfos.add(app);
                    }
                    if (appListBuilder != null) {
                        appListBuilder.allItems.addAll(group.addedItems);
                        appListBuilder.addedItems.addAll(group.addedItems);
                    }
                }
                handler.post(new ComponentUid$16(this, getCallbacks(), group.addedItems));
                handler.post(() -> CallbackUtil.enqueueTask(new CallbackUtil.DesktopTask(packageName, -2)));
            });
            return;
        }
        runOnWorker(() -> {
            final AppEntry2 user = AppEntry2.myUserHandle();
            final ArrayList<AppInfo> removed = new ArrayList<>();
            synchronized (lock) {
                for (AppInfo app : dataModel.appInfos) {
                    if (packageName.equals(app.componentName.getPackageName())) {
                        removed.add(app);
                    }
                }
                dataModel.appInfos.removeAll(removed);
            }
            deletePackageFromDatabase(context, packageName, user);
            final ArrayList<String> packages = new ArrayList<>(Collections.singletonList(packageName));
            handler.post(() -> {
                ModelCallbacks cb = getCallbacks();
                if (cb != null) {
                    cb.onAppsChanged(packages, removed, user, 0);
                }
            });
        });
    }

    static List<ResolveInfo> queryLaunchableApps(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>(context.getPackageManager().queryIntentActivities(main, 0));
        final PackageManager pm = context.getPackageManager();
        Collections.sort(apps, (a, b) -> String.valueOf(a.loadLabel(pm)).compareToIgnoreCase(String.valueOf(b.loadLabel(pm))));
        return apps;
    }

    /** The drawer's list: every launchable app, in label order. */
    public void loadAllApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : queryLaunchableApps(context)) {
            if (ri.activityInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo(context, ri, AppEntry2.myUserHandle());
            Integer rank = rankMap.get(app.getKey());
            app.rank = rank == null ? apps.size() : rank;
            apps.add(app);
        }
        synchronized (lock) {
            dataModel.appInfos.clear();
            dataModel.appInfos.addAll(apps);
            appListBuilder = new AppListBuilder(apps);
        }
    }

    void bindAll(final ModelCallbacks target) {
        final ArrayList<Long> orderedScreens;
        final ArrayList<ItemInfo2> desktop = new ArrayList<>();
        final ArrayList<AppWidgetInfo> widgets;
        final IterableLongSparseArray<FolderInfo> folderCopy;
        final ArrayList<AppInfo> apps;
        synchronized (lock) {
            orderedScreens = new ArrayList<>(screenIds);
            for (ItemInfo2 item : items) {
                if (item.container == CONTAINER_DESKTOP || item.container == CONTAINER_HOTSEAT) {
                    desktop.add(item);
                }
            }
            widgets = new ArrayList<>(appWidgets);
            folderCopy = folders.copy();
            apps = new ArrayList<>(dataModel.appInfos);
        }
        handler.post(() -> {
            ModelCallbacks cb = getCallbacks();
            if (cb == null || (target != null && cb != target)) {
                return;
            }
            cb.startBinding(hotseatCount);
            cb.bindScreens(orderedScreens);
            cb.bindItems(desktop, 0, desktop.size(), false);
            cb.bindFolders(folderCopy);
            for (AppWidgetInfo widget : widgets) {
                cb.bindAppWidget(widget);
            }
            cb.onDesktopBound();
            cb.onAppsLoaded(apps);
        });
    }

    // ---------------------------------------------------------------- queries

    public static List<AppInfo2> getAllApps() {
        ArrayList<AppInfo2> result = new ArrayList<>();
        synchronized (lock) {
            for (ItemInfo2 item : items) {
                if (item instanceof AppInfo2) {
                    result.add((AppInfo2) item);
                }
            }
        }
        return result;
    }

    public static ArrayList<ItemInfo2> getItemsForPackage(String packageName, AppEntry2 user) {
        ArrayList<ItemInfo2> result = new ArrayList<>();
        synchronized (lock) {
            for (ItemInfo2 item : items) {
                if (packageName != null && packageName.equals(item.getPackageName()) && user.equals(item.user)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** Items whose component the visitor accepts, each with its container item (or null). */
    public static ArrayList<ItemInfo2> filterItems(ItemVisitor visitor) {
        ArrayList<ItemInfo2> result = new ArrayList<>();
        synchronized (lock) {
            for (ItemInfo2 item : items) {
                ComponentName cn = item.getTargetComponent();
                if (cn != null && visitor.visit(item.container > 0 ? folders.get(item.container) : null, item, cn)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static FolderInfo findFolderById(long id) {
        synchronized (lock) {
            return folders.get(id);
        }
    }

    /** The folder that holds the feature icon with this id, or null. */
    public static FolderInfo findFolderForFeature(int featureId) {
        synchronized (lock) {
            for (ItemInfo2 item : items) {
                if (item instanceof FeatureInfo && ((FeatureInfo) item).featureId == featureId && item.container > 0) {
                    return folders.get(item.container);
                }
            }
        }
        return null;
    }

    public static FolderInfo getFeatureFolder(int featureId) {
        return findFolderForFeature(featureId);
    }

    /** The page of the feature icon with this id, found on the worker, goes to the callback on the main thread. */
    public void bindItem(final int featureId, final ScreenIdCallback callback) {
        runOnWorker(() -> {
            final long screenId = getFeatureScreenId(featureId);
            handler.post(() -> callback.onScreenId(screenId));
        });
    }

    /** The page of the feature icon with this id (of its folder, if it is in one), or -1. */
    public static long getFeatureScreenId(int featureId) {
        synchronized (lock) {
            for (ItemInfo2 item : items) {
                if (item instanceof FeatureInfo && ((FeatureInfo) item).featureId == featureId) {
                    if (item.container > 0) {
                        FolderInfo folder = folders.get(item.container);
                        return folder == null ? -1 : folder.screenId;
                    }
                    return item.screenId;
                }
            }
        }
        return -1;
    }

    public static boolean isFeatureAdded(String key) {
        synchronized (lock) {
            for (ItemInfo2 item : items) {
                if (item instanceof FeatureInfo && TextUtils.equals(((FeatureInfo) item).featureKey, key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long resolveId(Long container) {
        FolderInfo folder = findFolderById(container);
        return folder == null ? container : folder.screenId;
    }

    /** The page of the clock-and-weather widget, or -1 when none is on the desktop. */
    /** The store listing that installs the package, for a widget whose app is missing. */
    public static Intent getInstallInfo(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static long getClockWeatherScreenId() {
        Pair<Long, int[]> cell = findClockWeatherCell();
        return cell == null ? -1 : cell.first;
    }

    public static Pair<Long, int[]> findClockWeatherCell() {
        synchronized (lock) {
            for (AppWidgetInfo widget : appWidgets) {
                if (widget.providerName != null
                        && widget.providerName.getClassName().equals("com.melnovio.theme.personalized.home.weather.widget.WeatherClockWidget")) {
                    return Pair.create(widget.screenId, new int[]{widget.cellX, widget.cellY});
                }
            }
        }
        return null;
    }

    /**
     * The first page (among screens, or any page when null or empty) with spanX by spanY free
     * cells, as (screen id, {cellX, cellY}); null when every page is full.
     */
    public static Pair<Long, int[]> findEmptyCell(Context context, ArrayList<Long> screens, int spanX, int spanY) {
        spanX = Math.max(1, spanX);
        spanY = Math.max(1, spanY);
        synchronized (lock) {
            int cols = gridColumns;
            int rowCount = gridRows;
            for (long screen : (screens == null || screens.isEmpty()) ? screenIds : screens) {
                boolean[][] occupied = new boolean[cols][rowCount];
                ArrayList<ItemInfo2> onPage = new ArrayList<ItemInfo2>(items);
                onPage.addAll(appWidgets);
                for (ItemInfo2 item : onPage) {
                    if (item.container == CONTAINER_DESKTOP && item.screenId == screen) {
                        for (int x = item.cellX; x < item.cellX + item.spanX && x < cols; x++) {
                            for (int y = item.cellY; y < item.cellY + item.spanY && y < rowCount; y++) {
                                if (x >= 0 && y >= 0) {
                                    occupied[x][y] = true;
                                }
                            }
                        }
                    }
                }
                for (int y = 0; y + spanY <= rowCount; y++) {
                    for (int x = 0; x + spanX <= cols; x++) {
                        boolean free = true;
                        for (int i = x; i < x + spanX && free; i++) {
                            for (int j = y; j < y + spanY && free; j++) {
                                free = !occupied[i][j];
                            }
                        }
                        if (free) {
                            return Pair.create(screen, new int[]{x, y});
                        }
                    }
                }
            }
        }
        return null;
    }

    public static LauncherAppWidgetProviderInfo getProviderInfo(Context context, ComponentName provider, AppEntry2 user) {
        if (provider == null) {
            return null;
        }
        TextSource custom = DesktopLauncher.getAppInfoCache().get(provider.getClassName());
        if (custom != null) {
            return new LauncherAppWidgetProviderInfo(context, custom);
        }
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (provider.equals(info.provider)) {
                return LauncherAppWidgetProviderInfo.fromProviderInfo(info);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- writes

    static void insert(Context context, ItemInfo2 item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        if (item.id != ItemInfo2.NO_ID) {
            values.put("_id", item.id);
        }
        Uri uri = context.getContentResolver().insert(LauncherContract.FavoritesColumns.uri, values);
        if (uri != null) {
            assignId(item, Long.parseLong(uri.getLastPathSegment()));
        }
    }

    /** Sets the item's database id and raises the provider's largest id to it. */
    public static void assignId(ItemInfo2 item, long id) {
        item.id = id;
        new ComponentUid$24(null, id).run();
    }

    static void saveScreens(Context context, List<Long> ids) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(LauncherContract.WorkspaceScreensColumns.uri, null, null);
        for (int i = 0; i < ids.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("_id", ids.get(i));
            values.put("screenRank", i);
            resolver.insert(LauncherContract.WorkspaceScreensColumns.uri, values);
        }
    }

    /** The workspace's page order, saved as it is now. */
    public static void updateScreens(Context context, ArrayList<Long> ids) {
        final Context app = context.getApplicationContext();
        final ArrayList<Long> copy = new ArrayList<>(ids);
        synchronized (lock) {
            screenIds.clear();
            screenIds.addAll(copy);
        }
        runOnWorker(() -> {
            saveScreens(app, copy);
        });
    }

    public static void addItemToDatabase(Context context, final ItemInfo2 item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        final Context app = context.getApplicationContext();
        synchronized (lock) {
            item.id = LauncherProvider.getMaxId() + 1;
            new ComponentUid$24(null, item.id).run();
            if (item instanceof AppWidgetInfo) {
                appWidgets.add((AppWidgetInfo) item);
            } else {
                items.add(item);
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                }
            }
        }
        runOnWorker(() -> {
            insert(app, item);
        });
    }

    /** The item keeps its id and moves to the given cell; the move is written in place. */
    public static void addItemAt(Context context, ItemInfo2 item, long screenId, long container, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        updateItemInDatabase(context, item);
    }

    public static void updateItemInDatabase(Context context, ItemInfo2 item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        ArrayList<ItemInfo2> list = new ArrayList<>();
        list.add(item);
        ArrayList<ContentValues> valueList = new ArrayList<>();
        valueList.add(values);
        runOnWorker(new ComponentUid$3(list, valueList, context.getContentResolver()));
    }

    public static void updateItem(Context context, ItemInfo2 item) {
        updateItemInDatabase(context, item);
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo2 item) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = LauncherContract.FavoritesColumns.getFavoriteUri(item.id);
        synchronized (lock) {
            items.remove(item);
            appWidgets.remove(item);
            if (item instanceof FolderInfo) {
                folders.remove(item.id);
            }
            if (item.container > 0) {
                FolderInfo folder = folders.get(item.container);
                if (folder != null) {
                    folder.contents.remove(item);
                }
            }
        }
        runOnWorker(() -> {
            resolver.delete(uri, null, null);
        });
    }

    public static void deleteItem(Context context, ItemInfo2 item) {
        deleteItemFromDatabase(context, item);
    }

    /** The folder goes with its items. */
    public static void deleteFolderContents(Context context, FolderInfo folder) {
        for (AppInfo2 item : new ArrayList<>(folder.contents)) {
            deleteItemFromDatabase(context, item);
        }
        deleteItemFromDatabase(context, folder);
    }

    public static void deleteFolder(Context context, FolderInfo folder) {
        deleteItemFromDatabase(context, folder);
    }

    public static void deleteItemsForComponent(Context context, ComponentName cn, AppEntry2 user) {
        synchronized (lock) {
            for (ItemInfo2 item : new ArrayList<>(items)) {
                if (cn != null && cn.equals(item.getTargetComponent()) && user.equals(item.user)) {
                    deleteItemFromDatabase(context, item);
                }
            }
        }
    }

    public static void deletePackageFromDatabase(Context context, String packageName, AppEntry2 user) {
        for (ItemInfo2 item : getItemsForPackage(packageName, user)) {
            deleteItemFromDatabase(context, item);
        }
    }

    /** An item that went into a folder leaves the desktop's item list; its row stays, in the folder. */
    public static void removeItemFromDb(AppInfo2 item) {
        synchronized (lock) {
            items.remove(item);
        }
    }

    /**
     * Places the items and binds them: position -1 keeps each item's cell, -2 takes the first free
     * cells from the first page on, and any other value the first free cells from that page on.
     */
    public void addItems(Context context, List<? extends ItemInfo2> newItems, int position, boolean animate,
                         final ItemBindListener listener) {
        final ArrayList<ItemInfo2> placed = new ArrayList<>();
        for (ItemInfo2 item : newItems) {
            if (position != -1 || item.cellX < 0 || item.screenId < 0) {
                ArrayList<Long> from = new ArrayList<>();
                synchronized (lock) {
                    int start = position >= 0 ? Math.min(position, screenIds.size()) : 0;
                    from.addAll(screenIds.subList(start, screenIds.size()));
                }
                Pair<Long, int[]> cell = findEmptyCell(context, from, item.spanX, item.spanY);
                if (cell == null) {
                    long screen;
                    ArrayList<Long> pages;
                    synchronized (lock) {
                        screen = screenIds.isEmpty() ? 1 : Collections.max(screenIds) + 1;
                        screenIds.add(screen);
                        pages = new ArrayList<>(screenIds);
                    }
                    updateScreens(context, pages);
                    cell = Pair.create(screen, new int[]{0, 0});
                }
                addItemToDatabase(context, item, CONTAINER_DESKTOP, cell.first, cell.second[0], cell.second[1]);
            } else {
                addItemToDatabase(context, item, CONTAINER_DESKTOP, item.screenId, item.cellX, item.cellY);
            }
            placed.add(item);
        }
        final ModelCallbacks cb = getCallbacks();
        handler.post(new ComponentUid$25(this, cb, placed, animate, null, listener));
    }

    public void addItems(Context context, List<? extends ItemInfo2> newItems, int position, ItemBindListener listener) {
        addItems(context, newItems, position, true, listener);
    }

    public void addAndBindItems(Context context, List<AppInfo2> newItems) {
        addItems(context, newItems, -2, true, null);
    }

    /** One item placed as addItems places it (-2: the first free cell from the first page on) and bound. */
    public void newItemBinder(Context context, AppInfo2 item, int position, ItemBindListener listener) {
        addItems(context, Collections.singletonList(item), position, true, listener);
    }

    public void addFeature(Context context, FeatureInfo feature, int page, ItemBindListener listener) {
        newItemBinder(context, feature, page, listener);
    }

    /** The badge text of the component's shortcuts ("" clears it), kept for later binds. */
    public void updateBadge(ComponentName component, String text) {
        synchronized (lock) {
            if (TextUtils.isEmpty(text)) {
                badges.remove(component);
            } else {
                badges.put(component, text);
            }
        }
    }

    /**
     * An unread count from the notification listener: kept as the component's badge text ("" for
     * none). Returns whether a shortcut of the component is on the desktop.
     */
    public static boolean updateBadgeInDb(Context context, ComponentName component, int count) {
        synchronized (lock) {
            if (count > 0) {
                badges.put(component, count < 100 ? String.valueOf(count) : "99+");
            } else {
                badges.remove(component);
            }
            for (ItemInfo2 item : items) {
                if (component.equals(item.getTargetComponent())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getBadge(ComponentName component) {
        synchronized (lock) {
            return badges.get(component);
        }
    }

    // ---------------------------------------------------------------- types

    /** The launcher side of the model: what it is told while loading and after changes. */
    public interface ModelCallbacks {
        boolean requestReloadOnResume();

        void startBinding(int hotseatCount);

        void bindScreens(ArrayList<Long> orderedScreenIds);

        void addPendingWorkspaceId(int id);

        View bindItems(ArrayList<ItemInfo2> workspaceItems, int start, int end, boolean animate);

        View bindAll(ArrayList<Long> orderedScreenIds, ArrayList<ItemInfo2> workspaceItems,
                     ArrayList<ItemInfo2> animatedItems, ArrayList<AppInfo> apps);

        void bindFolders(IterableLongSparseArray<FolderInfo> folders);

        void bindAppWidget(AppWidgetInfo widget);

        void onItemsBound(ArrayList<AppWidgetInfo> widgets);

        void onWidgetsBound(WidgetAdapter widgets);

        void onDesktopBound();

        void onAppsLoaded(ArrayList<AppInfo> apps);

        void onAppsUpdated(ArrayList<AppInfo> apps);

        void onAppsChanged(ArrayList<String> removedPackages, ArrayList<AppInfo> removedApps, AppEntry2 user, int mode);

        void onItemsRemoved(ArrayList<AppInfo2> updated, ArrayList<AppInfo2> removed, AppEntry2 user);

        void onItemsDeleted(HashSet<ItemInfo2> items);

        void refreshFolderPreviews();

        boolean isWelcomeShowing();
    }

    public interface ItemBindListener {
        void onItemBindComplete(View view);
    }

    public interface ItemVisitor {
        boolean visit(ItemInfo2 container, ItemInfo2 item, ComponentName component);
    }

    public interface IntCallback {
        void onResult(int result);
    }

    public interface ScreenIdCallback {
        void onScreenId(long screenId);
    }

    public interface WidgetIdCallback {
        void onWidgetId(long widgetId);
    }

    /** Gets the drawer's apps (on the main thread). */
    public interface ItemsLoadedListener {
        void onItemsLoaded(List items);
    }

    public interface ItemCallback {
        void onItem(ItemInfo2 item);

        void onId(long id);
    }

    static void deliverItems(ItemsLoadedListener callback, List items) {
        callback.onItemsLoaded(items);
    }

    static void deliverItem(ItemCallback callback, ItemInfo2 item) {
        callback.onItem(item);
    }

    static void deliverId(ItemCallback callback, long id) {
        callback.onId(id);
    }

    static void deliverNull(ItemCallback callback) {
        callback.onItem(null);
    }

    /** The drawer's apps as loaded. */
    public static final class DataModel {
        public final ArrayList<AppInfo> appInfos = new ArrayList<>();

        /** The drawer's apps, each with when it was last used in the last three days (usage access). */
        public List<AppInfo> getAllApps() {
            ArrayList<AppInfo> apps;
            synchronized (lock) {
                apps = new ArrayList<>(appInfos);
            }
            UsageStatsManager usm = (UsageStatsManager) AppContext.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            Map<String, UsageStats> stats = usm == null ? null : usm.queryAndAggregateUsageStats(now - 259200000L, now);
            for (AppInfo app : apps) {
                UsageStats stat = stats == null || app.componentName == null ? null : stats.get(app.componentName.getPackageName());
                app.lastLaunchTime = stat == null ? 0L : stat.getLastTimeUsed();
            }
            return apps;
        }
    }

    /** The drawer list being built: every app, and those added since the last bind. */
    public static final class AppListBuilder {
        public final ArrayList<AppInfo> allItems;
        public final ArrayList<AppInfo> addedItems = new ArrayList<>();

        AppListBuilder(List<AppInfo> apps) {
            allItems = new ArrayList<>(apps);
        }
    }

    /** Binds on the main thread the added shortcuts that addItems did not place (it binds those itself). */
    public static final class BindRunnable implements Runnable {
        final ComponentUid model;
        final List<AppInfo2> added;

        public BindRunnable(ComponentUid model, List<AppInfo2> added) {
            this.model = model;
            this.added = added;
        }

        @Override
        public void run() {
            ModelCallbacks cb = model.getCallbacks();
            ArrayList<ItemInfo2> unbound = new ArrayList<ItemInfo2>(added);
            synchronized (lock) {
                unbound.removeAll(items);
            }
            if (cb != null) {
                cb.bindItems(unbound, 0, unbound.size(), true);
            }
        }
    }

    /** Hands binds for one set of callbacks to the main thread, dropping them once stale. */
    public final class CallbackDispatcher {
        boolean pending;
        boolean recommendedLoaded;

        ModelCallbacks resolve(ModelCallbacks cb) {
            ModelCallbacks current = getCallbacks();
            return current == cb ? current : null;
        }

        /** A folder item moved to position: its rank and page are written. */
        void notifyPosition(long id, int position) {
            synchronized (lock) {
                for (ItemInfo2 item : items) {
                    if (item.id == id) {
                        item.rank = position;
                        updateItemInDatabase(context, item);
                        return;
                    }
                }
            }
        }
    }
}
