/*
 * Modal panel for choosing which apps belong to a folder. show() runs a ContentLoader off the main
 * thread that lists the folder's current contents first, preselected, followed by sorted apps that
 * are in no counted folder and are not hidden. The result returns on the main handler through
 * ShowContentCallback, which calls showContent to bind it into AddShortcutsToFolderContent. On OK,
 * onClick splits the selections at existingCount: deselected existing items leave the folder and
 * are copied to the desktop, while newly selected ones join the folder. reset() cancels pending
 * work, and a tap outside the panel closes it through the folder.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.AppSorter;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.GameShortcut;
import com.melnovio.theme.personalized.home.HideAppsPrefs;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddShortcutsToFolderView extends FrameLayout implements View.OnClickListener {
    private final GestureDetector gestureDetector;
    View panel;
    TextView titleView;
    AddShortcutsToFolderContent content;
    private TextView okButton;
    private TextView cancelButton;
    /**
     * Pivot that ResetPanelListener restores on the panel after a close animation.
     */
    int pivotX;
    int pivotY;
    /**
     * Current loader; reset() marks it cancelled so a late result is not delivered.
     */
    ContentLoader loader;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once showContent has bound items, so later calls skip binding until reset() clears it.
     */
    boolean bound;
    /**
     * When false, OK and Cancel clicks are ignored; the reset listeners set it back to true when a
     * close animation ends.
     */
    boolean interactive = true;
    /**
     * Loaded items and selection; its selected array is the same one the content view toggles.
     */
    LoadedContent loadedContent;
    private DesktopLauncher launcher;
    private SharedFolder folder;
    FolderInfo folderInfo;
    private Comparator<ItemInfo2> comparator;
    /**
     * Number of leading items in loadedContent that came from the folder; it is written by the
     * loader thread and read in onClick.
     */
    private int existingCount;

    public AddShortcutsToFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = DesktopLauncher.getLauncher(context);
        gestureDetector = new GestureDetector(context, new OutsideTapListener());
        comparator = AppSorter.getInstance(context).comparator;
    }

    public void setFolder(SharedFolder folder) {
        this.folder = folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        panel = findViewById(R.id.alh);
        titleView = findViewById(R.id.ali);
        content = findViewById(R.id.alj);
        okButton = findViewById(R.id.alk);
        cancelButton = findViewById(R.id.alm);

        Point screenSize = DisplayUtils.getScreenSize(launcher);
        screenSize.offset(0, 0);

        final float dp2Px = DisplayUtils2.getDensity();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
        final Resources res = launcher.getResources();
        float btnMargin = 2 * res.getDimension(R.dimen.nq);
        // A fixed 52 dp plus three dimension resources make up the vertical space not taken by
        // icon rows.
        float heightMargin = (52 * dp2Px);
        float iconH = res.getDimension(R.dimen.nl);
        float iconW = res.getDimension(R.dimen.nm);
        heightMargin += res.getDimension(R.dimen.nr) +
                res.getDimension(R.dimen.np) +
                res.getDimension(R.dimen.nk);

        // Rows that fit in 80% of the screen height after margins, never fewer than 2. Example: a
        // 2000 px screen, 300 px margin and 200 px icons give floor((1600 - 300) / 200) = 6 rows.
        int row = Math.max(2, (int) Math.floor((0.8 * screenSize.y - heightMargin) / iconH));

        // Height is the margin plus whole rows, e.g. 300 + 6 * 200 = 1500.
        int height = (int) Math.ceil(heightMargin + iconH * row);

        // Columns use 95% of the width minus the doubled button margin, and are also at least 2.
        int col = Math.max(2, (int) Math.floor((0.95 * screenSize.x - btnMargin) / iconW));
        int width = (int) (Math.ceil(iconW * col) + btnMargin);

        width = Math.round(width);
        height = Math.round(height);

        // Equal margins on opposite sides centre the panel; e.g. 2000 - 1500 leaves 250 above and
        // 250 below.
        int hSpace = (screenSize.x - width) / 2;
        int vSpace = (screenSize.y - height) / 2;
        lp.setMargins(hSpace, vSpace, hSpace, vSpace);
        panel.setLayoutParams(lp);

        // The computed grid is passed on so each picker page holds exactly col by row cells.
        content.setGrid(col, row, res.getDimensionPixelSize(R.dimen.nq));

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!interactive) {
            return;
        }

        if (v == okButton) {
            Analytics.logEvent("SmartFolder_Alert_AddAppToFolder_OK_BtnClicked");
            // Before loading finishes there is no content, so OK just closes like Cancel.
            if (loadedContent != null) {
                List<AppInfo2> refreshed = new ArrayList<>();
                List<AppInfo2> existing = new ArrayList<>();
                List<AppInfo2> added = new ArrayList<>();
                // Items below existingCount came from the folder and are removed if deselected;
                // items from existingCount on are candidates and are added if selected.
                for (int i = 0; i < loadedContent.items.size(); i++) {
                    if (i < existingCount) {
                        if (!loadedContent.selected[i]) {
                            AppInfo2 info = loadedContent.items.get(i);
                            refreshed.add(info);

                            // copy info
                            if (info instanceof FeatureInfo) {
                                existing.add(new FeatureInfo((FeatureInfo) info));
                            } else if (info instanceof GameShortcut) {
                                existing.add(new GameShortcut((GameShortcut) info));
                            } else {
                                existing.add(new AppInfo2(info));
                            }
                        }
                    } else if (loadedContent.selected[i]) {
                        AppInfo2 info = loadedContent.items.get(i);
                        info.id = -1;
                        folderInfo.add(info);
                        added.add(info);
                    }
                }
                final int addedCount = added.size();
                final int refreshedCount = refreshed.size();

                // Example with existingCount 3: one removed and one added gives true; one removed
                // and nothing added gives false, so that single removal keeps reorder animation
                // on.
                final boolean shouldAnimate = (addedCount > 0 && refreshedCount > 0) || refreshedCount > 1 ||
                        (refreshedCount == existingCount && addedCount == 0);
                if (shouldAnimate) {
                    // Reorder animation is off only around the removals and is turned back on
                    // right after.
                    folder.setAnimateReorderEnabled(false);
                }

                for (AppInfo2 removed : refreshed) {
                    folderInfo.remove(removed);
                }

                folder.setAnimateReorderEnabled(true);

                if (!existing.isEmpty()) {
                    // unselected items go back to the desktop
                    for (AppInfo2 unselected : existing) {
                        // Each copy gets container -100 before the model adds and binds it.
                        unselected.container = -100L;
                    }
                    launcher.model.addAndBindItems(launcher, existing);
                }

                if (!added.isEmpty()) {
                    // Animation is skipped when the current page has no folder info or its folder
                    // has flag 8.
                    final FolderInfo folder = this.folder.getFolderInfoAt(this.folder.getCurrentPage());
                    boolean runAnim = true;
                    if (folder == null || folder.hasFlag(8)) {
                        runAnim = false;
                    }

                    final Workspace workspace = launcher.workspace;
                    // The folder's database writes are off only while addItemsToDesktop runs and
                    // are turned back on right after.
                    this.folder.setWriteChangesToDatabase(false);
                    workspace.addItemsToDesktop(added, AppEntry2.myUserHandle(), runAnim);
                    this.folder.setWriteChangesToDatabase(true);
                    workspace.refreshLayout();
                }

                // An emptied folder is not deleted here; the check is deferred to the launcher's
                // folder-close listener.
                if (folderInfo.contents.size() == 0) {
                    final FolderInfo folderToCheck = folderInfo;
                    launcher.setFolderCloseListener(new Runnable() {
                        @Override
                        public void run() {
                            launcher.sharedFolder.deleteFolderIfEmpty(folderToCheck, false);
                        }
                    });
                } else {
                    // Folder icons are refreshed and the current page scrolls to the top only if
                    // something was added or removed.
                    if (addedCount != 0 || refreshedCount != 0) {
                        launcher.refreshFolderIcons();
                        View current = launcher.sharedFolder.getCurrentPageContent();
                        if (current != null && current instanceof FolderRecyclerView) {
                            ((FolderRecyclerView) current).scrollToPosition(0);
                        }
                    }
                }
            }
        }
        // Both buttons close with true, while an outside tap closes with false.
        folder.closeAddShortcutsView(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so nothing reaches views behind the panel; the detector acts only
        // on taps outside it.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Opens the picker for the folder: its apps first, then the others that may join, loaded off
     * the main thread and bound once the panel has shown.
     */
    public final void show(FolderInfo info) {
        folderInfo = info;
        setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        titleView.setText(info.title);
        // The start time lets ShowContentCallback hold the bind until a minimum delay has passed.
        loader = new ContentLoader(new ShowContentCallback(this, SystemClock.elapsedRealtime()));
        ThreadUtils.execute(loader);
    }

    public final void hide() {
        reset();
        content.clearPages();
        panel.setVisibility(View.INVISIBLE);
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Drops posted callbacks, including delayed binds from ShowContentCallback, and cancels the
     * loader so a result still in flight is discarded.
     */
    final void reset() {
        handler.removeCallbacksAndMessages(null);
        titleView.setText(null);
        bound = false;
        loadedContent = null;
        if (loader != null) {
            loader.cancelled = true;
        }
    }

    /**
     * Both locations are on screen, so the event point, which is relative to this view, is shifted
     * by this view's origin before the test.
     */
    boolean isInsidePanel(int x, int y) {
        final int[] location = new int[2];
        panel.getLocationOnScreen(location);
        final int[] origin = new int[2];
        getLocationOnScreen(origin);
        final Rect rect = new Rect(location[0], location[1],
                location[0] + panel.getWidth(), location[1] + panel.getHeight());
        return rect.contains(x + origin[0], y + origin[1]);
    }

    final class ContentLoader implements Runnable {
        ContentCallback callback;
        boolean cancelled;

        ContentLoader(ContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Runs on a background thread, reading folder state and writing existingCount without
            // locking.
            final LoadedContent loaded = new LoadedContent();
            loaded.items.addAll(folderInfo.contents);
            // The folder's items go first in loaded.items, so indices below existingCount are its
            // own.
            existingCount = folderInfo.contents.size();

            List<AppInfo2> items = new ArrayList<>(64);
            Set<String> appSet = new HashSet<>(64);
            FolderInfo curFolder = folder.getFolderInfoAt(folder.getCurrentPage());
            // Apps already in folders are collected so they are not offered again. Folders with
            // flag 8 are skipped unless the current folder also has flag 8.
            for (FolderInfo folder: folder.folderInfos) {
                if (!folder.hasFlag(8) || (curFolder != null && curFolder.hasFlag(8))) {
                    for (AppInfo2 appInfo: folder.contents) {
                        // The component name is used when present; otherwise the item's key is
                        // used if it is not empty.
                        if (appInfo.getTargetComponent() != null) {
                            appSet.add(appInfo.getTargetComponent().flattenToShortString());
                        } else {
                            String configure = appInfo.getKey();
                            if (!TextUtils.isEmpty(configure)) {
                                appSet.add(configure);
                            }
                        }
                    }
                }
            }

            List<AppInfo2> allItems = launcher.model.getAllApps();
            List<String> hidden = HideAppsPrefs.getHiddenApps();
            for (AppInfo2 info: allItems) {
                ComponentName componentName = info.getTargetComponent();
                // A candidate needs a component, must be listed in AVAILABLE_COMPONENTS if it is a
                // FeatureInfo, must not appear in a counted folder by component or key, and must
                // not be hidden.
                if (componentName != null &&
                        (!(info instanceof FeatureInfo) || FeatureInfo.AVAILABLE_COMPONENTS.contains(componentName.flattenToShortString())) &&
                        !appSet.contains(componentName.flattenToShortString()) &&
                        !appSet.contains(info.getKey()) &&
                        !hidden.contains(componentName.flattenToShortString())) {

                    items.add(info);
                }
            }
            // Only the candidates are sorted, and the folder's items keep their order ahead of
            // them.
            Collections.sort(items, comparator);
            loaded.items.addAll(items);

            // Example: 4 folder items and 10 candidates give 14 entries, with the first 4 true.
            loaded.selected = new boolean[loaded.items.size()];
            for (int i = 0; i < loaded.items.size(); i++) {
                loaded.selected[i] = (i < existingCount);
            }
            // The result is delivered on the main thread, and a cancelled loader or a null
            // callback drops it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && callback != null) {
                        callback.onLoaded(loaded);
                    }
                }
            });
        }
    }

    static final class LoadedContent {
        public List<AppInfo2> items = new ArrayList<>();
        public boolean[] selected;
    }

    interface ContentCallback {
        void onLoaded(LoadedContent loaded);
    }

    /**
     * Closes the picker with false when a tap lands outside the panel, and leaves taps inside to
     * the panel's own views.
     */
    final class OutsideTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            boolean insidePanel = isInsidePanel((int) event.getX(), (int) event.getY());
            if (!insidePanel) {
                folder.closeAddShortcutsView(false);
                return true;
            }
            return false;
        }
    }

    /**
     * Binds loaded content once. If the view was hidden in the meantime, it resets instead. With
     * animate, the content fades in after 80 ms and the remaining pages are added only when the
     * fade ends. Without it, the content shows at full alpha and runPendingBind is not called
     * here.
     */
    void showContent(boolean animate) {
        if (!bound) {
            if (getVisibility() != View.VISIBLE) {
                reset();
                return;
            }

            bound = true;

            // loadedContent must already be set, as ShowContentCallback does before calling.
            content.bindItems(loadedContent.items, loadedContent.selected);

            if (animate) {
                content.setAlpha(0);
                content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int d = getResources().getInteger(R.integer.z);
                        content.animate()
                                .alpha(1)
                                .setDuration(d)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Remaining pages join only after the fade, so only the
                                        // first page is bound while it runs.
                                        content.runPendingBind();
                                    }
                                }).start();
                    }
                }, 80);
            } else {
                content.setAlpha(1);
            }
            content.setVisibility(VISIBLE);
        }
    }
}
