package com.melnovio.theme.personalized.home.desktop;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AbstractHomeController;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.AppLabelLoader;
import com.melnovio.theme.personalized.home.AppWidgetInfo;
import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragOptions;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.DragView;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.IndicatorStyle;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.ItemRequest;
import com.melnovio.theme.personalized.home.LauncherAppWidgetHost;
import com.melnovio.theme.personalized.home.LauncherAppWidgetHostView;
import com.melnovio.theme.personalized.home.PagedView;
import com.melnovio.theme.personalized.home.PreloadIconView;
import com.melnovio.theme.personalized.home.ShortcutAndWidgetContainer;
import com.melnovio.theme.personalized.home.ShowViewRunnable;
import com.melnovio.theme.personalized.home.TransitionEffect;
import com.melnovio.theme.personalized.home.TransitionEffects;
import com.melnovio.theme.personalized.home.WorkspaceBindRunnable;
import com.melnovio.theme.personalized.home.WorkspaceStateTransition;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The desktop's pages: one CellLayout a screen, in screenOrder, with the hotseat beside them. It
 * places the items' views in their cells, starts drags of them and takes drops (a move to another
 * cell or page, or a folder when one app is dropped on another), and adds, removes and reorders
 * pages. Anonymous classes are avoided here: Workspace$8 ... Workspace$23 are files of their own.
 */
public class Workspace extends PagedView implements DragSource, DragLayer2, DragController.DragListener {

    public static final long EXTRA_EMPTY_SCREEN_ID = -201L;
    /** The clean center's page, first of the pages while it is on; never saved. */
    public static final long CLEAN_CENTER_SCREEN_ID = -301L;
    /** The screen manager's last page, whose button adds a page; never saved. */
    public static final long NEW_SCREEN_ID = -401L;

    public enum WorkspaceState {
        NORMAL(AlternativeDropTargetBar.VisibilityState.NORMAL_VIEW),
        NORMAL_HIDDEN(AlternativeDropTargetBar.VisibilityState.INVISIBLE),
        SPRING_LOADED(AlternativeDropTargetBar.VisibilityState.DROP_TARGET),
        OVERVIEW(AlternativeDropTargetBar.VisibilityState.INVISIBLE);

        /** What the drop-target bar shows in this state. */
        public final AlternativeDropTargetBar.VisibilityState barVisibility;

        WorkspaceState(AlternativeDropTargetBar.VisibilityState barVisibility) {
            this.barVisibility = barVisibility;
        }
    }

    public DesktopLauncher launcher;
    /** The launcher in its part of the items' views: it finds them and lets items go (the pieces name it so). */
    public DesktopLauncher itemViewManager;
    public DragController dragController;
    public AppLabelLoader iconCache;
    public final ArrayList<Long> screenOrder = new ArrayList<>();
    final HashMap<Long, CellLayout> screens = new HashMap<>();
    public WorkspaceState currentState = WorkspaceState.NORMAL;
    public CellLayout.DragInfo dragInfo;
    public int[] dropPosition;
    public boolean pendingAdd;
    public boolean inTransition;
    public boolean isScrolling;
    public boolean isSwitchingState;
    public boolean pagesBound;
    public boolean pagesRevealed;
    public final HashSet<Integer> restoredPages = new HashSet<>();
    public SparseArray<Parcelable> savedStates;
    public PopupWindow dropTipView;
    public PopupWindow pageTipView;
    public Runnable pendingCallback;
    /** The page count the screen manager shows. */
    public int targetPageCount;
    public final EffectPreview effectPreview = new EffectPreview();
    public WorkspaceStateTransition stateTransition;
    private boolean editMode;
    private boolean handleTouch = true;
    private boolean layoutSuspended;
    private int defaultPage;
    public TransitionEffect transitionEffect;
    private CellLayout dragTargetLayout;
    private AbstractHomeController cleanCenterController;
    private View reorderingPage;
    private float touchDownX;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof DesktopLauncher) {
            launcher = (DesktopLauncher) context;
            itemViewManager = launcher;
        }
        setHapticFeedbackEnabled(false);
        stateTransition = new WorkspaceStateTransition(launcher, this);
    }

    public void setup(DragController dragController) {
        this.dragController = dragController;
        this.iconCache = new AppLabelLoader(getContext());
    }

    // ---------------------------------------------------------------- pages

    public CellLayout insertNewScreen(long screenId, int index) {
        CellLayout page = new CellLayout(getContext(), null);
        page.setGridSize(ComponentUid.gridColumns, ComponentUid.gridRows);
        page.setOnLongClickListener(launcher);
        index = Math.max(0, Math.min(index, screenOrder.size()));
        screenOrder.add(index, screenId);
        screens.put(screenId, page);
        addView(page, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updatePageIndicator();
        return page;
    }

    /** A new empty page at the end; returns its screen id. */
    public long addScreen() {
        long id = 0;
        for (long existing : screenOrder) {
            id = Math.max(id, existing + 1);
        }
        // In the screen manager the new page goes before its new-screen page, with its buttons.
        int index = screens.containsKey(NEW_SCREEN_ID) ? screenOrder.indexOf(NEW_SCREEN_ID) : screenOrder.size();
        CellLayout page = insertNewScreen(id, index);
        if (isInOverviewMode()) {
            page.getScreenManagerLayer().activate();
        }
        ComponentUid.updateScreens(getContext(), getScreenOrder());
        return id;
    }

    public void addEmptyScreen() {
        // In the screen manager the empty page at the end is its new-screen page.
        long id = isInOverviewMode() ? NEW_SCREEN_ID : EXTRA_EMPTY_SCREEN_ID;
        if (!screens.containsKey(id)) {
            insertNewScreen(id, screenOrder.size());
        }
    }

    /** The extra empty page a drop lands on becomes a desktop page of its own, saved in the order. */
    void commitExtraEmptyScreen() {
        long id = 0;
        for (long existing : screenOrder) {
            id = Math.max(id, existing + 1);
        }
        screens.put(id, screens.remove(EXTRA_EMPTY_SCREEN_ID));
        screenOrder.set(screenOrder.indexOf(EXTRA_EMPTY_SCREEN_ID), id);
        ComponentUid.updateScreens(getContext(), getScreenOrder());
    }

    public long getEmptyScreenId() {
        return screens.containsKey(EXTRA_EMPTY_SCREEN_ID) ? EXTRA_EMPTY_SCREEN_ID : addScreen();
    }

    public void handleNoScreens() {
        if (screenOrder.isEmpty()) {
            insertNewScreen(1, 0);
        }
    }

    public void removeAllScreens() {
        removeAllViews();
        screenOrder.clear();
        screens.clear();
        defaultPage = 0;
    }

    /** Removes the page and what is on it; when save is set the new page order is written. */
    public void deleteScreen(long screenId, boolean save) {
        CellLayout page = screens.remove(screenId);
        if (page == null) {
            return;
        }
        ShortcutAndWidgetContainer items = page.getShortcutsAndWidgets();
        for (int i = items.getChildCount() - 1; i >= 0; i--) {
            Object tag = items.getChildAt(i).getTag();
            if (tag instanceof ItemInfo2) {
                ComponentUid.deleteItemFromDatabase(getContext(), (ItemInfo2) tag);
            }
        }
        screenOrder.remove(screenId);
        removeView(page);
        if (save) {
            ComponentUid.updateScreens(getContext(), getScreenOrder());
        }
        setCurrentPage(Math.min(getCurrentPage(), getChildCount() - 1));
        updatePageIndicator();
    }

    /** Pages left without items go (the last desktop page stays; the clean center's page is none). */
    public void stripEmptyScreens() {
        for (long id : new ArrayList<>(screenOrder)) {
            CellLayout page = screens.get(id);
            boolean lastDesktopPage = getScreenOrder().size() == 1 && getScreenOrder().contains(id);
            if (!lastDesktopPage && page != null && page.getShortcutsAndWidgets().getChildCount() == 0) {
                deleteScreen(id, false);
            }
        }
        ComponentUid.updateScreens(getContext(), getScreenOrder());
    }

    public void removeEmptyScreens() {
        stripEmptyScreens();
    }

    /** Strips empty pages after delay ms (at once when not animated), then runs onComplete. */
    public void removeEmptyScreenDelayed(boolean animated, Runnable onComplete, int delay) {
        postDelayed(() -> {
            stripEmptyScreens();
            if (onComplete != null) {
                onComplete.run();
            }
        }, animated ? delay : 0);
    }

    public ArrayList<Long> getScreenOrder() {
        ArrayList<Long> order = new ArrayList<>(screenOrder);
        order.remove(EXTRA_EMPTY_SCREEN_ID);
        order.remove(CLEAN_CENTER_SCREEN_ID);
        order.remove(NEW_SCREEN_ID);
        return order;
    }

    public CellLayout getScreenWithId(long screenId) {
        return screens.get(screenId);
    }

    public long getScreenId(CellLayout page) {
        for (HashMap.Entry<Long, CellLayout> e : screens.entrySet()) {
            if (e.getValue() == page) {
                return e.getKey();
            }
        }
        return -1;
    }

    public long getScreenIdAt(int index) {
        return index >= 0 && index < screenOrder.size() ? screenOrder.get(index) : -1;
    }

    public long getScreenIdForPageIndex(int index) {
        return getScreenIdAt(index);
    }

    public int getPageIndexForScreenId(long screenId) {
        return screenOrder.indexOf(screenId);
    }

    public int getPageIndexForScreenId(long screenId, boolean visibleOnly) {
        return getPageIndexForScreenId(screenId);
    }

    public int findChildIndex(long screenId, boolean visibleOnly) {
        return getPageIndexForScreenId(screenId, visibleOnly);
    }

    /** The page of the folder with this id (the folder pager asks it with the folder's id). */
    public int getPageIndexForScreen(long folderId, boolean visibleOnly) {
        FolderInfo folder = ComponentUid.findFolderById(folderId);
        return getPageIndexForScreenId(folder == null ? folderId : folder.screenId);
    }

    public int getScreenIndex(long screenId) {
        return getPageIndexForScreenId(screenId);
    }

    public int getScreenIndex(long screenId, boolean visibleOnly) {
        return getPageIndexForScreenId(screenId);
    }

    public int getCurrentPageIndex() {
        return getCurrentPage();
    }

    public int getScreenCountWithoutCustomPages() {
        return getScreenOrder().size();
    }

    public int getDisplayIconPageCount() {
        int count = 0;
        for (long id : getScreenOrder()) {
            if (screens.get(id).getShortcutsAndWidgets().getChildCount() > 0) {
                count++;
            }
        }
        return count;
    }

    public CellLayout getCurrentDropLayout() {
        return (CellLayout) getChildAt(getNextPage());
    }

    public ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers() {
        ArrayList<ShortcutAndWidgetContainer> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            result.add(((CellLayout) getChildAt(i)).getShortcutsAndWidgets());
        }
        if (launcher != null && launcher.hotseat != null) {
            result.add(launcher.hotseat.getLayout().getShortcutsAndWidgets());
        }
        return result;
    }

    public int getCurrentDefaultPage() {
        return defaultPage;
    }

    /** The default page is the one the user made home (the screen manager's home button). */
    public void updateDefaultPage() {
        int home = getPageIndexForScreenId(HomePrefs.getHomepageScreenIdDefault());
        defaultPage = home >= 0 ? home : Math.max(0, Math.min(defaultPage, getChildCount() - 1));
    }

    public void moveToDefaultScreen(boolean animate) {
        updateDefaultPage();
        if (animate) {
            snapToPage(defaultPage);
        } else {
            setCurrentPage(defaultPage);
        }
    }

    public void snapToScreenId(long screenId, Runnable onDone) {
        snapToPage(getPageIndexForScreenId(screenId), onDone);
    }

    /** Pages before the first desktop page: the clean center's page when it is on. */
    public int getCustomPageCount() {
        return hasCleanCenterPage() ? 1 : 0;
    }

    public void snapToPageWithDuration(int page, int duration, android.animation.TimeInterpolator interpolator) {
        snapToPage(page, duration, null);
    }

    public void setCurrentPageImmediately(int page) {
        setCurrentPage(page);
    }

    public View getPageIndicator() {
        return launcher == null ? null : launcher.pageIndicator;
    }

    public void restorePage(int page) {
        setRestorePage(page);
    }

    /** One marker a page: the clean center's a rect, the screen manager's new page a plus, the rest dots. */
    @Override
    protected IndicatorStyle.IndicatorShape getPageTransition(int position) {
        long id = screenOrder.get(position);
        return id == CLEAN_CENTER_SCREEN_ID ? IndicatorStyle.IndicatorShape.RECT
                : id == NEW_SCREEN_ID ? IndicatorStyle.IndicatorShape.PLUS_SIGN : IndicatorStyle.IndicatorShape.CIRCLE;
    }

    public void updatePageIndicator() {
        if (launcher != null && launcher.pageIndicator != null) {
            List<IndicatorStyle.IndicatorShape> markers = new ArrayList<>();
            for (int i = 0; i < screenOrder.size(); i++) {
                markers.add(getPageTransition(i));
            }
            launcher.pageIndicator.setMarkers(markers);
            launcher.pageIndicator.setIndex(getNextPage());
        }
    }

    @Override
    protected void onPageSwitched() {
        updatePageIndicator();
    }

    // ---------------------------------------------------------------- items

    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY,
                            boolean insert) {
        addInScreen(child, container, screenId, x, y, spanX, spanY, insert, false);
    }

    /** Puts the item's view in its cell on the page (or the hotseat). */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY,
                            boolean insert, boolean computeXYFromRank) {
        CellLayout layout;
        if (container == -101L) {
            layout = launcher.hotseat.getLayout();
            if (child instanceof BubbleTextView) {
                ((BubbleTextView) child).displayMode = BubbleTextView.DisplayMode.HOTSEAT;
            }
        } else {
            layout = getScreenWithId(screenId);
            if (layout == null) {
                layout = insertNewScreen(screenId, screenOrder.size());
            }
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, Math.max(1, spanX), Math.max(1, spanY));
        layout.addViewToCell(child, insert ? 0 : -1, -1, lp, true);
        if (container == -101L) {
            refreshHotseat(); // the dock's labels as the desktop setting has them
        }
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(launcher);
        if (child instanceof DragLayer2 && dragController != null) {
            dragController.addDropTarget((DragLayer2) child);
        }
    }

    public void removeItemView(View view) {
        CellLayout layout = getParentCellLayoutForView(view);
        if (layout != null) {
            layout.removeView(view);
        }
        if (view instanceof DragLayer2 && dragController != null) {
            dragController.removeDropTarget((DragLayer2) view);
        }
    }

    public static CellLayout getParentCellLayoutForView(View view) {
        if (view != null && view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
            return (CellLayout) view.getParent().getParent();
        }
        return null;
    }

    /** Visits every item view of the pages and the hotseat until the filter accepts one. */
    public void mapOverItems(boolean recurse, ItemFilter filter) {
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof ItemInfo2 && filter.accept((ItemInfo2) tag, child, container)) {
                    return;
                }
            }
        }
    }

    /** Runs the task once on the UI thread (the pages have no per-item work to do first). */
    public void mapOverItems(boolean recurse, Runnable task) {
        task.run();
    }

    /**
     * The items of those components go, rows and views, through Workspace$9: a spring-loaded drawer
     * (an uninstall dragged from it) closes, and the item goes; its icon first fades out when animated.
     */
    public void removeItemsByComponentName(HashSet<ComponentName> components, AppEntry2 user, boolean keepFolders,
                                           boolean animate) {
        ArrayList<View> remove = new ArrayList<>();
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child.getTag() instanceof AppInfo2) {
                    AppInfo2 info = (AppInfo2) child.getTag();
                    if (components.contains(info.getTargetComponent()) && user.equals(info.user)) {
                        remove.add(child);
                    }
                }
            }
        }
        for (View v : remove) {
            // Without its view handed in, the item goes at once (its view looked up).
            new Workspace$9(this, true, (AppInfo2) v.getTag(), animate ? v : null).run();
        }
    }

    public void removeItemsByPackageName(ArrayList<String> packages, AppEntry2 user) {
        HashSet<ComponentName> components = new HashSet<>();
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                Object tag = container.getChildAt(i).getTag();
                if (tag instanceof ItemInfo2 && ((ItemInfo2) tag).getTargetComponent() != null
                        && packages.contains(((ItemInfo2) tag).getPackageName())) {
                    components.add(((ItemInfo2) tag).getTargetComponent());
                }
            }
        }
        removeItemsByComponentName(components, user, false, false);
    }

    public void removeWidgetView(PreloadIconView view) {
        removeItemView(view);
    }

    /**
     * New items: those already put into a folder are saved there; the rest each take the first free
     * cell from the first page on and are bound (WorkspaceBindRunnable).
     */
    public void addItemsToDesktop(List<AppInfo2> items, AppEntry2 user, boolean animate) {
        for (AppInfo2 item : items) {
            if (item.container >= 0) {
                ComponentUid.addItemToDatabase(getContext(), item, item.container, item.screenId, item.rank, 0);
            } else {
                new WorkspaceBindRunnable(this, launcher.model, item).run();
            }
        }
    }

    public void refreshShortcuts() {
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof BubbleTextView) {
                    ((BubbleTextView) container.getChildAt(i)).refresh();
                }
            }
        }
        refreshHotseat();
    }

    public BubbleTextView getIconAt(int[] cellXY) {
        View v = getCurrentDropLayout() == null ? null : getCurrentDropLayout().getChildAt(cellXY[0], cellXY[1]);
        return v instanceof BubbleTextView ? (BubbleTextView) v : null;
    }

    /** The boost feature's icon on the pages; its page index goes into pageOut. */
    public BubbleTextView findBoostIcon(int[] pageOut) {
        for (int p = 0; p < getChildCount(); p++) {
            View v = ((CellLayout) getChildAt(p)).findViewByCode(0);
            if (v instanceof BubbleTextView) {
                if (pageOut != null) {
                    pageOut[0] = p;
                }
                return (BubbleTextView) v;
            }
        }
        return null;
    }

    public static Drawable getTextViewIcon(TextView view) {
        Drawable[] d = view.getCompoundDrawables();
        return d[1] != null ? d[1] : d[0];
    }

    public static Drawable getIconDrawable(BubbleTextView view) {
        return getTextViewIcon(view);
    }

    public SharedFolder getOpenFolder() {
        return launcher != null && launcher.sharedFolder != null && launcher.sharedFolder.isOpen() ? launcher.sharedFolder : null;
    }

    /**
     * An app dropped on another app's cell: the two become a folder in that cell. Returns whether
     * a folder was made.
     */
    public boolean createFolderIfNeeded(View newView, long container, CellLayout target, int[] targetCell,
                                        float distance, boolean external, DragView dragView, Runnable postAnimation) {
        View existing = target.getChildAt(targetCell[0], targetCell[1]);
        if (existing == null || existing == newView || !(existing.getTag() instanceof AppInfo2)
                || !(newView.getTag() instanceof AppInfo2)) {
            return false;
        }
        AppInfo2 first = (AppInfo2) existing.getTag();
        AppInfo2 second = (AppInfo2) newView.getTag();
        // a hotseat item's screen is its cell
        long screenId = container == -101L ? targetCell[0] : getScreenId(target);
        removeItemView(existing);
        FolderIcon folder = launcher.addFolder(target, container, screenId, targetCell[0], targetCell[1],
                launcher.sharedFolder.getAutoDefaultFolderName());
        FolderInfo info = (FolderInfo) folder.getTag();
        launcher.sharedFolder.addItemAt(info, first, 0);
        launcher.sharedFolder.addItemAt(info, second, 1);
        ComponentUid.addItemAt(getContext(), first, screenId, info.id, 0, 0);
        if (second.id == ItemInfo2.NO_ID) {
            ComponentUid.addItemToDatabase(getContext(), second, info.id, screenId, 1, 0);
        } else {
            ComponentUid.addItemAt(getContext(), second, screenId, info.id, 1, 0);
        }
        if (postAnimation != null) {
            postAnimation.run();
        }
        return true;
    }

    public void animateWidgetDrop(ItemInfo2 info, CellLayout layout, DragView dragView, Runnable onComplete,
                                  int animationType, AppWidgetHostView finalView, boolean external) {
        if (onComplete != null) {
            onComplete.run();
        }
    }

    /** The pending add is over: the pages are left in normal state after delay ms. */
    public void finishAddItem(boolean success, Runnable onComplete, int delay) {
        pendingAdd = false;
        postDelayed(onComplete, delay);
    }

    public void reinflateWidgetView(LauncherAppWidgetHostView view) {
        view.requestLayout();
    }

    public void reinflateWidgets() {
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof LauncherAppWidgetHostView) {
                    reinflateWidgetView((LauncherAppWidgetHostView) container.getChildAt(i));
                }
            }
        }
    }

    /** A new item's view, bound by the model: it shows, and its icon pulses (ShowViewRunnable). */
    public void onItemViewBound(View view) {
        view.setVisibility(View.VISIBLE);
        if (view.getTag() instanceof AppInfo2) {
            post(new ShowViewRunnable(this, (AppInfo2) view.getTag()));
        }
    }

    /** The hotseat's labels show as the desktop setting has them (after an icon is bound there or refreshed). */
    public void refreshHotseat() {
        if (launcher.hotseat != null) {
            launcher.hotseat.updateLabelVisibility();
        }
    }

    // ---------------------------------------------------------------- drag and drop

    /** Starts dragging an item's view from its cell. */
    public void beginDragShared(View child, Point offset, DragSource source, DragOptions options) {
        int[] loc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(child, loc);
        dragController.startDrag(child, loc[0] + offset.x, loc[1] + offset.y, source, child.getTag(), options);
    }

    public CellLayout.DragInfo getDragInfo() {
        return dragInfo;
    }

    public void setDragInfo(CellLayout.DragInfo info) {
        dragInfo = info;
    }

    public void clearDragInfo(CellLayout.DragInfo info) {
        if (dragInfo == info) {
            dragInfo = null;
        }
    }

    /** The drag info handed back, as a drop target took it while it completed the drop. */
    public void restoreDragInfo(CellLayout.DragInfo info) {
        dragInfo = info;
    }

    /** The dragged icon went into a folder: its view leaves the page. */
    public void completeDrop(CellLayout.DragInfo info) {
        if (info != null && info.cell != null) {
            removeItemView(info.cell);
        }
        dragInfo = null;
    }

    /** The view the filter accepts (an AppWidgetIdMatcher finds a widget's view). */
    public View findView(AppWidgetIdMatcher matcher) {
        mapOverItems(false, matcher);
        return matcher.found;
    }

    public int indexOfScreenId(long screenId) {
        return getPageIndexForScreenId(screenId);
    }

    public void setState(WorkspaceState state) {
        currentState = state;
        if (state != WorkspaceState.OVERVIEW) {
            deleteScreen(NEW_SCREEN_ID, false);
        }
        clipPages(state != WorkspaceState.OVERVIEW);
        if (state == WorkspaceState.NORMAL) {
            // The search's mode (its pages see-through) ends as the workspace shows again.
            setSearchMode(false);
        }
        refreshState();
    }

    /** Dropped on a folder's cell: the item goes into that folder. */
    public boolean addToFolderIfNeeded(CellLayout target, int[] cell, float distance, DragObject d, boolean external) {
        View v = target.getChildAt(cell[0], cell[1]);
        if (v instanceof FolderIcon && d.dragInfo instanceof AppInfo2) {
            FolderInfo folder = (FolderInfo) v.getTag();
            AppInfo2 item = (AppInfo2) d.dragInfo;
            folder.add(item);
            if (item.id == ItemInfo2.NO_ID) {
                ComponentUid.addItemToDatabase(getContext(), item, folder.id, folder.screenId, folder.contents.size() - 1, 0);
            } else {
                ComponentUid.addItemAt(getContext(), item, folder.screenId, folder.id, folder.contents.size() - 1, 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isDragAllowed() {
        return true;
    }

    @Override
    public boolean isDropInfoAllowed() {
        return true;
    }

    @Override
    public boolean isReleaseAllowed() {
        return false;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean accepted) {
        if (dragInfo != null && dragInfo.cell != null) {
            if (success && target != this && d.dragInfo instanceof ItemInfo2
                    && !(target instanceof FolderIcon)) {
                removeItemView(dragInfo.cell);
            } else {
                dragInfo.cell.setVisibility(View.VISIBLE);
                CellLayout parent = getParentCellLayoutForView(dragInfo.cell);
                if (parent != null) {
                    parent.markCellsAsOccupiedForView(dragInfo.cell);
                }
            }
        }
        dragInfo = null;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /** The item fits where it is let go: in a free cell, or on an app (a folder), of this page or the hotseat. */
    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = dropLayout(d);
        if (layout == null || !(d.dragInfo instanceof ItemInfo2)) {
            return false;
        }
        int[] cell = cellUnder(layout, d);
        View occupant = layout.getChildAt(cell[0], cell[1]);
        return occupant == null || (dragInfo != null && occupant == dragInfo.cell)
                || (occupant.getTag() instanceof AppInfo2 && d.dragInfo instanceof AppInfo2)
                || layout.findCellForSpan(null, ((ItemInfo2) d.dragInfo).spanX, ((ItemInfo2) d.dragInfo).spanY);
    }

    /** The hotseat's layout when the dragged item's centre is over the hotseat, else the page's. */
    CellLayout dropLayout(DragObject d) {
        if (launcher.hotseat != null && launcher.hotseat.getVisibility() == VISIBLE) {
            Rect r = new Rect();
            launcher.dragLayer.getDescendantRect(launcher.hotseat, r);
            if (r.contains(d.x + d.dragView.getMeasuredWidth() / 2, d.y + d.dragView.getMeasuredHeight() / 2)) {
                return launcher.hotseat.getLayout();
            }
        }
        return getCurrentDropLayout();
    }

    int[] cellUnder(CellLayout layout, DragObject d) {
        int[] layoutLoc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(layout, layoutLoc);
        int[] cell = new int[2];
        layout.pointToCellExact(d.x + d.dragView.getMeasuredWidth() / 2 - layoutLoc[0],
                d.y + d.dragView.getMeasuredHeight() / 2 - layoutLoc[1], cell);
        return cell;
    }

    /** Moves the item to the cell under the drop, or makes a folder with the app there. */
    @Override
    public void onDrop(DragObject d, PointF point) {
    }

    /**
     * The item is let go over the page or the hotseat: into its cell, into a folder, onto an app (a
     * folder), or the nearest free cell.
     */
    @Override
    public void animateBack(DragObject d) {
        CellLayout layout = dropLayout(d);
        long container = layout.isHotseatLayout ? -101L : -100L;
        // An app from the drawer lands as its shortcut.
        ItemInfo2 info = d.dragInfo instanceof AppInfo ? ((AppInfo) d.dragInfo).makeShortcut() : (ItemInfo2) d.dragInfo;
        int[] cell = cellUnder(layout, d);
        if (layout == screens.get(EXTRA_EMPTY_SCREEN_ID)) {
            commitExtraEmptyScreen();
        }
        long screenId = layout.isHotseatLayout ? cell[0] : getScreenId(layout);
        // A picked widget or shortcut takes the free area nearest the drop and is created there.
        if (info instanceof ItemRequest) {
            layout.findNearestVacantArea(cell[0] * layout.cellWidth(), cell[1] * layout.cellHeight(),
                    info.minSpanX, info.minSpanY, info.spanX, info.spanY, cell, null);
            if (cell[0] < 0) {
                return;
            }
            dropPosition = cell;
            animateWidgetDrop(info, layout, d.dragView, new Workspace$8(this, (ItemRequest) info, container, screenId, info),
                    0, null, true);
            return;
        }
        View view = dragInfo != null ? dragInfo.cell : null;
        if (view == null) {
            view = launcher.createViewForItem(layout, info);
        }
        View occupant = layout.getChildAt(cell[0], cell[1]);
        if (occupant != null && occupant != view && (addToFolderIfNeeded(layout, cell, 0f, d, false)
                || createFolderIfNeeded(view, container, layout, cell, 0f, false, d.dragView, null))) {
            if (dragInfo != null) {
                removeItemView(dragInfo.cell);
                dragInfo = null;
            }
            return;
        }
        // On another item, or with a span that runs off the page from the cell under its centre: the nearest free area
        if (occupant != null && occupant != view
                || cell[0] + info.spanX > layout.getCountX() || cell[1] + info.spanY > layout.getCountY()) {
            layout.findNearestVacantArea(cell[0] * layout.cellWidth(), cell[1] * layout.cellHeight(), 1, 1, info.spanX, info.spanY, cell, null);
            if (cell[0] < 0) {
                return;
            }
            if (layout.isHotseatLayout) {
                screenId = cell[0];
            }
        }
        addInScreen(view, container, screenId, cell[0], cell[1], info.spanX, info.spanY, false);
        view.setVisibility(View.VISIBLE);
        if (info.id == ItemInfo2.NO_ID) {
            ComponentUid.addItemToDatabase(getContext(), info, container, screenId, cell[0], cell[1]);
        } else {
            ComponentUid.addItemAt(getContext(), info, screenId, container, cell[0], cell[1]);
        }
        dragInfo = null;
    }

    @Override
    public void onDragEnter(DragObject d) {
        dragTargetLayout = getCurrentDropLayout();
    }

    @Override
    public void onDragHoverStart(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        dragTargetLayout = null;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        launcher.dragLayer.getDescendantRect(this, outRect);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        addEmptyScreen();
    }

    @Override
    public void resetDropState() {
        // A pending add (a widget waiting to be bound) keeps its page until the add ends.
        if (!pendingAdd) {
            removeEmptyScreenDelayed(false, null, 0);
        }
    }

    public void onDropAnimationFinished() {
        if (dragController != null) {
            dragController.isAnimatingDrop = false;
        }
    }

    // ---------------------------------------------------------------- state

    public WorkspaceState getState() {
        return currentState;
    }

    public WorkspaceState getPageState() {
        return currentState;
    }

    public boolean isSwitchingState() {
        return isSwitchingState;
    }

    public boolean isInTransition() {
        return inTransition;
    }

    public boolean isReady() {
        return pagesBound;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** In overview while the state is OVERVIEW (a transition back to NORMAL ends it). */
    public boolean isInOverviewMode() {
        return currentState == WorkspaceState.OVERVIEW;
    }

    public void setOverviewMode(boolean overview) {
        currentState = overview ? WorkspaceState.OVERVIEW : WorkspaceState.NORMAL;
        if (!overview) {
            deleteScreen(NEW_SCREEN_ID, false);
        }
        float scale = overview ? getOverviewModeShrinkFactor() : 1f;
        setScaleX(scale);
        setScaleY(scale);
        clipPages(!overview);
    }

    /** In the screen manager the shrunk pages beside the current one show, outside the workspace's bounds. */
    private void clipPages(boolean clip) {
        setClipChildren(clip);
        ((ViewGroup) getParent()).setClipChildren(clip);
    }

    public void exitOverviewMode(boolean animate) {
        setOverviewMode(false);
    }

    public float getOverviewModeShrinkFactor() {
        return 0.7f;
    }

    public void setHandleTouchEvent(boolean handle) {
        handleTouch = handle;
        setEnableScroll(handle);
    }

    /** Without touch handling the pages do not scroll; their own views (the screen manager's buttons) still take taps. */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return handleTouch && super.onInterceptTouchEvent(ev);
    }

    /**
     * A page picked up in the screen manager follows the finger: let go, it moves by as many
     * places as it was carried page widths (within the desktop pages) and the new order is saved.
     */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }
        if (reorderingPage == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
            View page = reorderingPage;
            reorderingPage = null;
            page.setAlpha(1f);
            int from = indexOfChild(page);
            int first = hasCleanCenterPage() ? 1 : 0;
            int last = getChildCount() - (screens.containsKey(NEW_SCREEN_ID) ? 2 : 1);
            int to = from;
            if (action == android.view.MotionEvent.ACTION_UP) {
                to += Math.round((ev.getX() - touchDownX) / (float) Math.max(1, getViewportWidth() + getChildGap()));
                to = Math.max(first, Math.min(last, to));
            }
            if (to != from) {
                long screenId = screenOrder.remove(from);
                screenOrder.add(to, screenId);
                removeViewAt(from);
                addView(page, to);
                ComponentUid.updateScreens(getContext(), getScreenOrder());
            }
            setCurrentPage(to);
        }
        return true;
    }

    public void setLayoutSuspended(boolean suspended) {
        layoutSuspended = suspended;
    }

    @Override
    public void requestLayout() {
        if (!layoutSuspended) {
            super.requestLayout();
        }
    }

    public void setSearchMode(boolean searching) {
        setAlpha(searching ? 0f : 1f);
    }

    /**
     * Home pressed: the screen manager's overview and edit modes end. The drawer's and the
     * search's NORMAL_HIDDEN stays: their way back to the workspace starts from it.
     */
    public void resetState() {
        if (isInOverviewMode()) {
            setOverviewMode(false);
        }
        setEditMode(false);
    }

    public void refreshState() {
        setVisibility(currentState == WorkspaceState.NORMAL_HIDDEN ? INVISIBLE : VISIBLE);
    }

    public TransitionEffect getTransitionEffect() {
        if (transitionEffect == null) {
            transitionEffect = TransitionEffects.create(launcher);
        }
        return transitionEffect;
    }

    @Override
    protected void onScrollProgress(int page, float offset) {
        super.onScrollProgress(page, offset);
        if (!isInOverviewMode()) { // in the screen manager the shrunk pages show side by side
            getTransitionEffect().onPageScrolled(page, offset);
        }
        if (launcher != null && launcher.pageIndicator != null) {
            launcher.pageIndicator.onPageScrolled(page, offset);
        }
    }

    /** The pages are bound while the clean center is on: its page goes first. */
    public void onScreensBound() {
        pagesBound = true;
        addCleanCenterPage();
    }

    public void onItemsBound() {
        refreshShortcuts();
    }

    public void onBindingFinished() {
        pagesBound = true;
        updatePageIndicator();
    }

    public void updateFirstBindingState(boolean first) {
        pagesBound = !first;
    }

    /** The pages show once bound (they are hidden until the first bind is done). */
    public void revealPages() {
        pagesRevealed = true;
        setAlpha(1f);
    }

    public void onWorkspaceShown() {
        refreshState();
    }

    public void resumeWorkspace() {
        refreshShortcuts();
    }

    public void release() {
        removeAllScreens();
        launcher = null;
        itemViewManager = null;
    }

    public void hideTips(boolean animate) {
        if (dropTipView != null) {
            dropTipView.dismiss();
        }
        if (pageTipView != null) {
            pageTipView.dismiss();
        }
    }

    public void restoreInstanceStateForChild(int child) {
        if (savedStates != null && child < getChildCount()) {
            getChildAt(child).restoreHierarchyState(savedStates);
            restoredPages.add(child);
        }
    }

    public void updateChildrenLayers() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayerType(isPageMoving() ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
        }
    }

    /** The page is picked up in the screen manager, to be moved elsewhere. */
    public void startReordering(View page) {
        setEditMode(true);
        page.setAlpha(0.6f);
        reorderingPage = page;
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        setEditMode(false);
    }

    public void refreshLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).updateLayout();
            ((CellLayout) getChildAt(i)).refreshState(); // the screen manager's buttons show the new home
        }
    }

    public void onOverlayShown(boolean animate) {
        setVisibility(INVISIBLE);
    }

    public void onOverlayHidden(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void restoreAfterOverlay(boolean animate) {
        onOverlayHidden(animate);
    }

    public void resetTransitionTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationY(0f);
    }

    public void setFinalTransitionTransform(CellLayout layout) {
        setScaleX(getScaleX());
    }

    public void setDragMode(int mode) {
        isScrolling = mode != 0;
    }

    public int getShakeState() {
        return editMode ? 1 : 0;
    }

    /** The clean center's page, while it is on, is the custom page in front of the desktop pages. */
    public boolean hasCustomContent() {
        return hasCleanCenterPage();
    }

    public boolean hasCustomContentPage() {
        return hasCleanCenterPage();
    }

    public boolean isOnCustomContent() {
        return hasCleanCenterPage() && getNextPage() == 0;
    }

    public int getCurrentPageOffsetFromCustomContent() {
        return getNextPage();
    }

    /** The clean center's callbacks while its page is there. */
    public AbstractHomeController getCustomContentCallbacks() {
        return hasCleanCenterPage() ? cleanCenterController : null;
    }

    /**
     * The clean center slides in (progress 0 to 1): the navigation bar darkens with it, and the
     * search bar leaves the full-screen page once it covers half the screen.
     */
    public void setCustomContentProgress(float progress) {
        AbstractHomeController callbacks = getCustomContentCallbacks();
        if (callbacks != null) {
            callbacks.setNavBarAlpha(progress);
            launcher.dropTargetBar.animateToState(progress > 0.5f ? AlternativeDropTargetBar.VisibilityState.INVISIBLE
                    : AlternativeDropTargetBar.VisibilityState.NORMAL_VIEW, 0);
        }
    }

    /** The clean center's page is the launcher's full-screen custom content: from the screen's top, under the bars. */
    @Override
    protected boolean isFullScreenPage(View page) {
        return page == screens.get(CLEAN_CENTER_SCREEN_ID);
    }

    public int getHoroscopePage() {
        return -1;
    }

    public boolean hasCleanCenterPage() {
        return screens.containsKey(CLEAN_CENTER_SCREEN_ID);
    }

    /** The clean center goes in front of the pages; the default and current page stay where they were. */
    public void addCleanCenterPage() {
        if (hasCleanCenterPage()) {
            return;
        }
        CellLayout page = insertNewScreen(CLEAN_CENTER_SCREEN_ID, 0);
        CleanCenterView view = (CleanCenterView) LayoutInflater.from(getContext()).inflate(R.layout.clean_center, page, false);
        page.addViewToCell(view, -1, -1, new CellLayout.LayoutParams(0, 0, page.getCountX(), page.getCountY()), true);
        launcher.cleanCenterView = view;
        cleanCenterController = new CleanCenterController(launcher);
        defaultPage++;
        setCurrentPage(getCurrentPage() + 1);
    }

    public void removeCleanCenterPage() {
        if (!hasCleanCenterPage()) {
            return;
        }
        int current = getCurrentPage();
        setCustomContentProgress(0f);
        CellLayout page = screens.remove(CLEAN_CENTER_SCREEN_ID);
        screenOrder.remove(CLEAN_CENTER_SCREEN_ID);
        removeView(page);
        launcher.cleanCenterView = null;
        defaultPage = Math.max(0, defaultPage - 1);
        setCurrentPage(Math.max(0, current - 1));
        updatePageIndicator();
    }

    public void exitWidgetResizeMode() {
    }

    /** The effects menu previews an effect on a copy of the current page. */
    public void ensurePreviewScreen() {
        effectPreview.page = getCurrentPage();
    }

    public void finishEffectPreview() {
        snapToPage(effectPreview.page);
    }

    // ---------------------------------------------------------------- types

    /** Picks item views in mapOverItems; returning true stops the walk. */
    public interface ItemFilter {
        boolean accept(ItemInfo2 info, View view, View parent);
    }

    /** The clean center page as the launcher's custom content: pages may always scroll off it. */
    static final class CleanCenterController extends AbstractHomeController {
        CleanCenterController(DesktopLauncher launcher) {
            this.launcher = launcher;
        }

        @Override
        public boolean getCurrentView() {
            return true;
        }
    }

    /** Plays the chosen page effect once, from the current page to the next and back. */
    public final class EffectPreview {
        int page;

        public void play() {
            int next = getCurrentPage() + 1 < getChildCount() ? getCurrentPage() + 1 : getCurrentPage() - 1;
            page = getCurrentPage();
            snapToPage(Math.max(0, next), 400, () -> snapToPage(page));
        }
    }

    /** Finds the view of the widget with an id. */
    public static final class AppWidgetIdMatcher implements ItemFilter {
        final Workspace workspace;
        final int appWidgetId;
        public View found;

        public AppWidgetIdMatcher(Workspace workspace, int appWidgetId) {
            this.workspace = workspace;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public boolean accept(ItemInfo2 info, View view, View parent) {
            if (info instanceof AppWidgetInfo && ((AppWidgetInfo) info).appWidgetId == appWidgetId) {
                found = view;
                return true;
            }
            return false;
        }
    }

    /** Widgets whose provider was missing get their real view once it is installed. */
    public final class DeferredWidgetRefresh implements Runnable {
        final ArrayList<AppWidgetInfo> infos;
        final LauncherAppWidgetHost host;

        public DeferredWidgetRefresh(ArrayList<AppWidgetInfo> infos, LauncherAppWidgetHost host) {
            this.infos = infos;
            this.host = host;
        }

        @Override
        public void run() {
            for (AppWidgetInfo info : infos) {
                if (info.hostView instanceof PreloadIconView) {
                    PreloadIconView pending = (PreloadIconView) info.hostView;
                    CellLayout layout = getParentCellLayoutForView(pending);
                    info.hostView = host.createWidgetView(getContext(), info.appWidgetId,
                            ComponentUid.getProviderInfo(getContext(), info.providerName, info.user));
                    info.hostView.setTag(info);
                    if (layout != null) {
                        layout.removeView(pending);
                        addInScreen(info.hostView, info.container, info.screenId, info.cellX, info.cellY,
                                info.spanX, info.spanY, false);
                    }
                }
            }
        }
    }
}
