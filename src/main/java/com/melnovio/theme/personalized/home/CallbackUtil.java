/*
 * Keeps a queue of launcher UI update tasks, stored in preferences under "pending.ui.update.tasks"
 * as one comma-separated string of "type|key|value" entries. enqueueTask appends an entry and
 * drains the queue at once when a launcher has started and tasks are not suspended. Otherwise the
 * entries wait until resumeTasks or notifyBound drains them. runPendingTasks decodes the entries
 * into AutoCategoryTask or DesktopTask objects and runs them, theme-package task first. It then
 * empties the stored string. Each task's runTask may switch the theme and then passes its derived
 * flags to the subclass's applyTask.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

import java.util.ArrayList;
import java.util.List;

public final class CallbackUtil {
    /**
     * Shared by every entry point: while true, enqueueTask and notifyBound only leave tasks
     * stored, and only resumeTasks clears it and drains the queue.
     */
    private static boolean suspended = false;

    public static void enqueueTask(UiTask uiTask) {
        PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
        String storedTasks = prefsManager.getString("pending.ui.update.tasks", "");
        // Appending keeps earlier entries. For example, a stored "desktop|a|3" plus an
        // auto-category task for key b and folder 7 becomes "desktop|a|3,auto_category|b|7".
        String updatedTasks = storedTasks.isEmpty() ? uiTask.encode() : storedTasks + "," + uiTask.encode();
        prefsManager.putString("pending.ui.update.tasks", updatedTasks);
        // The new entry is already persisted above, so when no launcher has started it stays in
        // preferences for a later drain.
        DesktopLauncher desktopLauncher = LauncherActivityTracker.getInstance().startedLauncher;
        boolean noLauncher = desktopLauncher == null;
        if (!suspended && !noLauncher) {
            CallbackUtil.runPendingTasks(desktopLauncher);
        }
    }

    public static void suspendTasks() {
        suspended = true;
    }

    /**
     * Drains the queue with the given launcher, even if tasks were never suspended.
     */
    public static void resumeTasks(DesktopLauncher desktopLauncher) {
        suspended = false;
        CallbackUtil.runPendingTasks(desktopLauncher);
    }

    /** The desktop finished binding: the stored tasks run unless suspended. */
    public static void notifyBound(DesktopLauncher desktopLauncher) {
        if (!suspended) {
            CallbackUtil.runPendingTasks(desktopLauncher);
        }
    }

    /**
     * Decodes the whole stored string, then runs at most one theme-package task as the lead and
     * every other task after it. The stored string is cleared only once all of them have run.
     */
    private static void runPendingTasks(DesktopLauncher desktopLauncher) {
        UiTask leadTask = null;
        List<UiTask> tasks = new ArrayList<>();
        // An empty store splits into a single empty entry, which the isEmpty check skips, so
        // nothing runs.
        String storedTasks = PrefsManager.getInstance(AppContext.context).getString("pending.ui.update.tasks", "");
        // Each pending task is stored as "type|key|value", separated by commas
        for (String entry : storedTasks.split(",")) {
            if (!entry.isEmpty()) {
                String[] parts = entry.split("\\|");
                // A malformed entry throws before any task runs and before the store is cleared,
                // so the stored string is left unchanged.
                if (parts.length != 3) {
                    throw new IllegalArgumentException("Wrong task format.");
                }
                UiTask task = null;
                if (TextUtils.equals(parts[0], TaskType.AUTO_CATEGORY.toString())) {
                    // The third field is parsed as a number, so a non-numeric value throws
                    // NumberFormatException here.
                    task = new AutoCategoryTask(parts[1], Long.parseLong(parts[2]));
                } else if (TextUtils.equals(parts[0], TaskType.DESKTOP.toString())) {
                    task = new DesktopTask(parts[1], Integer.parseInt(parts[2]));
                }
                tasks.add(task);
            }
        }
        boolean hasAutoCategory = false;
        // If several keys are theme packages, the last of them becomes the lead task.
        // hasAutoCategory records whether any auto-category task is in the batch.
        for (UiTask task : tasks) {
            if (task.isLocked()) {
                leadTask = task;
            }
            boolean isAutoCategory = task.getType() == TaskType.AUTO_CATEGORY;
            hasAutoCategory = isAutoCategory ? true : hasAutoCategory;
        }
        // The lead task runs with the theme switch allowed and with skipFolderBind and quietly
        // both forced to true.
        if (leadTask != null) {
            leadTask.runTask(desktopLauncher, false, true, true);
        }
        for (UiTask task : tasks) {
            if (task == leadTask) continue;
            // Every other task runs with the theme switch suppressed, so only the lead task can
            // change the theme. skipFolderBind then follows the task's own theme-package check,
            // and quietly is true whenever the batch holds an auto-category task. For example, a
            // plain desktop task in a batch that also holds an auto-category task gets
            // skipFolderBind false and quietly true.
            task.runTask(desktopLauncher, true, false, hasAutoCategory);
        }
        // Clearing only after all tasks have run means a throw in any runTask leaves the whole
        // batch stored.
        PrefsManager.getInstance(AppContext.context).putString("pending.ui.update.tasks", "");
    }

    /**
     * Base for queued tasks. Each subclass sets type in its constructor and encodes itself as
     * "type|key|value" for the store. The key is checked against ThemeRepository as a package
     * name.
     */
    public static abstract class UiTask {
        protected TaskType type;
        protected String key;

        public UiTask(String key) {
            this.key = key;
        }

        public final TaskType getType() {
            return this.type;
        }

        /**
         * Selects the lead task in runPendingTasks: true when the key is a theme package.
         */
        public final boolean isLocked() {
            return ThemeRepository.isThemePackage(this.key);
        }

        public abstract String encode();

        /**
         * Direct run with no batch context: the theme may be switched, and both applyTask flags
         * come only from whether the key is a theme package.
         */
        public final void run(DesktopLauncher desktopLauncher) {
            this.runTask(desktopLauncher, false, false, false);
        }

        protected abstract void applyTask(DesktopLauncher desktopLauncher, boolean skipFolderBind, boolean quietly);

        /**
         * bl suppresses the theme switch, bl2 forces skipFolderBind, and bl3 forces quietly. A
         * theme-package key forces both applyTask flags to true either way.
         */
        protected final void runTask(final DesktopLauncher desktopLauncher, boolean bl, boolean bl2, boolean bl3) {
            boolean isThemePackage = ThemeRepository.isThemePackage(this.key);
            if (isThemePackage && !bl) {
                // Apply the theme unless it is already the current one
                ThemeInfo currentTheme = AppEnvironment.getInstance().themeState.currentTheme;
                if (currentTheme == null || !TextUtils.equals(this.key, currentTheme.packageName)) {
                    // The switch is posted to the main thread, so applyTask below starts before
                    // the theme has been applied.
                    ThreadUtils.postToMainThread(new Runnable() {

                        @Override
                        public final void run() {
                            AppEnvironment.getInstance().applyTheme(UiTask.this.key, -1);
                        }
                    });
                }
            }
            // The parameters are reused. A theme package always gives skipFolderBind and quietly
            // as true; for any other key they equal bl2 and bl3.
            bl = isThemePackage || bl2;
            bl2 = isThemePackage || bl3;
            this.applyTask(desktopLauncher, bl, bl2);
        }

    }

    /**
     * Task that adds the key's apps to an existing folder. Its stored value is the folder id.
     */
    public static final class AutoCategoryTask
    extends UiTask {
        /**
         * The folder looked up in applyTask. It is written as the third encoded field and read
         * back with Long.parseLong.
         */
        private long folderId;

        public AutoCategoryTask(String key, long folderId) {
            super(key);
            this.type = TaskType.AUTO_CATEGORY;
            this.folderId = folderId;
        }

        /**
         * Adds the key's launchable entries to the folder with folderId, and does nothing when no
         * such folder exists. When skipFolderBind is false, the first app is also bound to the folder.
         */
        @Override
        protected final void applyTask(final DesktopLauncher desktopLauncher, final boolean skipFolderBind, boolean quietly) {
            LauncherAppsHelper launcherAppsHelper = LauncherAppsHelper.getInstance(desktopLauncher);
            AppEntry2 appEntry2 = AppEntry2.myUserHandle();
            List<ActivityEntry> entries = launcherAppsHelper.getActivityList(this.key, appEntry2);
            // The list is filled here and only read inside the runnable posted below.
            final List<AppInfo2> appInfos = new ArrayList<>(entries.size());
            for (ActivityEntry activityEntry : entries) {
                appInfos.add(AppInfo2.fromActivityInfo(activityEntry, desktopLauncher));
            }
            ComponentUid componentUid = desktopLauncher.model;
            final FolderInfo folderInfo = ComponentUid.findFolderById(this.folderId);
            if (folderInfo != null) {
                ThreadUtils.postToMainThread(new Runnable(){

                    @Override
                    public final void run() {
                        for (AppInfo2 appInfo2 : appInfos) {
                            // Each app's container is set to -1 before it is added to the folder.
                            appInfo2.container = -1L;
                            folderInfo.add(appInfo2);
                        }
                        if (appInfos.size() > 0 && !skipFolderBind) {
                            desktopLauncher.bindItemToFolder(appInfos.get(0), folderInfo);
                        }
                    }
                });
            }
        }

        @Override
        public final String encode() {
            // Gives "auto_category|key|folderId", the same layout that runPendingTasks splits on
            // "|".
            return this.type.toString() + "|" + this.key + "|" + this.folderId;
        }

    }

    /**
     * Task that adds the key's apps to the workspace. Its stored value is the target position.
     */
    public static final class DesktopTask
    extends UiTask {
        /**
         * Written as the third encoded field and read back with Integer.parseInt. The constructor
         * always overwrites the -1 default.
         */
        private int position = -1;

        public DesktopTask(String key, int position) {
            super(key);
            this.type = TaskType.DESKTOP;
            this.position = position;
        }

        /**
         * Adds the key's entries to the workspace at position. For a locker package, the entries
         * go in place of the promotion item instead.
         */
        @Override
        protected final void applyTask(final DesktopLauncher desktopLauncher, boolean skipFolderBind, boolean quietly) {
            LauncherAppsHelper launcherAppsHelper = LauncherAppsHelper.getInstance(desktopLauncher);
            AppEntry2 appEntry2 = AppEntry2.myUserHandle();
            List<ActivityEntry> entries = launcherAppsHelper.getActivityList(this.key, appEntry2);
            List<AppInfo2> appInfos = new ArrayList<>(entries.size());
            ComponentUid componentUid = desktopLauncher.model;
            long screenId = -1L;
            // Only read when the removed promotion sat inside a folder. Without a shared folder,
            // folderInfo is null and that branch adds nothing.
            SharedFolder sharedFolder = desktopLauncher.sharedFolder;
            FolderInfo folderInfo;
            if (sharedFolder != null) {
                folderInfo = sharedFolder.getCurrentPageFolderInfo();
            } else {
                folderInfo = null;
            }
            boolean isRemovePromotion = false;
            int cellX = -1;
            int cellY = -1;
            int index = -1;
            int rank = -1;
            boolean isInFolder = false;
            if (PromotionLockerHelper.isLockerPackage(this.key)) {
                Analytics.logEvent("Promote_Locker_Installed", true, new String[]{"From", "launcherHoroscope"});
                PromotionLockerHelper.reportLockerInstalled();
                // The installed locker takes over the place of its promotion item
                for (final AppInfo2 appInfo2 : ComponentUid.getAllApps()) {
                    // Only the first feature item with featureId 32 is used; its cell, screen,
                    // index and rank are kept for the installed app.
                    if (appInfo2 instanceof FeatureInfo && 32 == ((FeatureInfo)appInfo2).featureId) {
                        isRemovePromotion = true;
                        cellX = ((FeatureInfo)appInfo2).cellX;
                        cellY = ((FeatureInfo)appInfo2).cellY;
                        screenId = ((FeatureInfo)appInfo2).screenId;
                        isInFolder = appInfo2.isInFolder();
                        index = appInfo2.rank;
                        rank = ((FeatureInfo)appInfo2).rank;
                        // The view is looked up here, before posting, and the posted runnable
                        // removes that view and the item from the database.
                        final View view = desktopLauncher.workspace.findViewWithTag(appInfo2);
                        // The promotion's view and item go on the UI thread, freeing the cell.
                        desktopLauncher.runOnUiThread(new Runnable(){

                            @Override
                            public final void run() {
                                if (view != null) {
                                    desktopLauncher.workspace.removeItemView(view);
                                }
                                ComponentUid.deleteItemFromDatabase(desktopLauncher, appInfo2);
                            }
                        });
                        // Stopping at the first match means any later matching feature items are
                        // left in place.
                        break;
                    }
                }
            }
            boolean placed = false;
            for (ActivityEntry activityEntry : entries) {
                AppInfo2 appInfo2 = AppInfo2.fromActivityInfo(activityEntry, desktopLauncher);
                // Flag 16 is set on every entry whose package differs from the default theme id,
                // and cleared otherwise.
                appInfo2.setFlag(16, !ThemeRepository.defaultThemeId().equals(appInfo2.getPackageName()));
                // Only the first entry whose package equals the key takes over the promotion's
                // saved cell and screen. Any other entries keep the values built from their
                // activity.
                if (!placed && isRemovePromotion && !TextUtils.isEmpty(this.key) && this.key.equals(appInfo2.getPackageName())) {
                    appInfo2.cellX = cellX;
                    appInfo2.cellY = cellY;
                    appInfo2.screenId = screenId;
                    appInfo2.rank = index;
                    appInfo2.rank = rank;
                    placed = true;
                }
                appInfos.add(appInfo2);
            }
            if (appInfos.size() > 0) {
                new StringBuilder("Ready to add and bind: ").append(appInfos.get(0).title).append(", shortcuts count: ").append(appInfos.size()).append(", quietly: ").append(quietly).append(" isRemovePromotion = ").append(isRemovePromotion).append(" isInFolder = ").append(isInFolder).append(" index = ").append(index).append(" rank = ").append(rank);
            }
            // When the promotion was inside a folder, only the first app is inserted at its rank
            // into the current page's folder, and the folder is rearranged. The rest are not added
            // to the model here.
            if (isRemovePromotion && isInFolder) {
                if (folderInfo != null && appInfos.size() > 0) {
                    AppInfo2 appInfo2 = appInfos.get(0);
                    if (appInfo2 != null) {
                        folderInfo.addItemAt(appInfo2.rank, appInfo2);
                        sharedFolder.rearrangeFolder(folderInfo);
                    }
                }
            } else {
                // When the promotion was removed, -1 is passed instead of the task's position, and
                // the placed entry already carries the promotion's cell and screen. quietly is
                // inverted into the fourth argument.
                componentUid.addItems(desktopLauncher, appInfos, isRemovePromotion ? -1 : this.position, !quietly, null);
            }
            // All built entries are handed to the binder in both branches, including the ones not
            // added in the folder branch.
            ComponentUid.postToBinder(new ComponentUid.BindRunnable(componentUid, appInfos));
        }

        @Override
        public final String encode() {
            return this.type.toString() + "|" + this.key + "|" + this.position;
        }

    }

    /**
     * Task kinds. Each label is the first field of an encoded entry and is matched in
     * runPendingTasks through toString.
     */
    public static enum TaskType {
        AUTO_CATEGORY("auto_category"),
        DESKTOP("desktop");
        
        private String label;

        private TaskType(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return this.label;
        }
    }

}
