package com.melnovio.theme.personalized.home.desktop.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WorkspaceBindRunnable;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The open folder (smart folders): every folder of the desktop is a page of its paged view, and
 * the one whose icon was tapped shows first, under a strip of the folders' titles (a tap on a title
 * shows its page, a long press renames it). Items can be taken out by dragging them (onto Add to
 * desktop, or out over the pages); an emptied folder goes. Changes are written to the favorites
 * unless writing is switched off.
 */
public class SharedFolder extends FrameLayout implements LauncherStateHandler, FolderInfo.FolderInfoListener, DragSource,
        View.OnClickListener, View.OnLongClickListener, SharedFolderPagedView.ScrollListener, TextTabLayout.TabListener {

    public final ArrayList<FolderInfo> folderInfos = new ArrayList<>();
    public SharedFolderPagedView pagedView;
    public String promoText;
    public View promotionContainer;
    public LottieAnimationView guideAnimation;
    public boolean editingTitle;
    /** The binder of the page being filled, released when the launcher goes. */
    public Releasable activeBinder;
    DesktopLauncher launcher;
    private DragController dragController;
    private TextTabLayout tabLayout;
    private EditText titleEdit;
    private AlternativeDropTargetBar dropTargetBar;
    private boolean open;
    private boolean opening;
    private boolean writeChanges = true;
    private boolean animateReorder = true;
    private ItemInfo2 deletingItem;
    private Runnable onClosed;
    private int newFolderIndex = 1;
    private final Map<FolderInfo, CharSequence> defaultTitles = new HashMap<>();

    public SharedFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = DesktopLauncher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.shared_folder_content, this, true);
        tabLayout = (TextTabLayout) findViewById(R.id.am2);
        tabLayout.setTextTabListener(this);
        titleEdit = (EditText) findViewById(R.id.folder_title_edit);
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setEditingTitle(false);
                    return true;
                }
                return false;
            }
        });
        dropTargetBar = (AlternativeDropTargetBar) findViewById(R.id.folder_drop_bar);
        pagedView = (SharedFolderPagedView) findViewById(R.id.folder_paged_view);
        pagedView.setFolder(this);
        pagedView.setContext(launcher);
        pagedView.setSharedFolderPagedViewListener(this);
        promotionContainer = new FrameLayout(getContext());
        promotionContainer.setVisibility(INVISIBLE);
        addView(promotionContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        guideAnimation = new LottieAnimationView(getContext());
        ((ViewGroup) promotionContainer).addView(guideAnimation);
        setVisibility(GONE);
    }

    // ---------------------------------------------------------------- the folders as pages

    /** Adds the item to the folder's page at index. */
    public void addItemAt(FolderInfo folder, AppInfo2 item, int index) {
        if (!folderInfos.contains(folder)) {
            folderInfos.add(folder);
            folder.setSharedFolder(this);
            pagedView.addAppsPage(folder.contents);
            refreshTabs();
        }
        if (!folder.contents.contains(item)) {
            folder.addItemAt(index, item);
        }
    }

    public void bindFinished() {
        for (int i = 0; i < folderInfos.size(); i++) {
            pagedView.refreshPage(i);
        }
    }

    public FolderInfo getFolderInfoAt(int index) {
        return index >= 0 && index < folderInfos.size() ? folderInfos.get(index) : null;
    }

    public int indexOfFolder(FolderInfo folder) {
        return folderInfos.indexOf(folder);
    }

    public int getPageIndex(FolderInfo folder) {
        return indexOfFolder(folder);
    }

    public int getCurrentPage() {
        return pagedView.getCurrentPage();
    }

    public View getCurrentPageContent() {
        return pagedView.getCurrentPageContent();
    }

    public FolderInfo getCurrentPageFolderInfo() {
        return getFolderInfoAt(getCurrentPage());
    }

    /** The name of a new folder: "Folder 1", "Folder 2" ... */
    public String getAutoDefaultFolderName() {
        return getResources().getString(R.string.folder_default_name, getNewFolderIndex());
    }

    public int getNewFolderIndex() {
        return newFolderIndex++;
    }

    public View findItemView(AppInfo2 item, FolderInfo folder) {
        View page = pagedView.getPageContentAt(indexOfFolder(folder));
        return page == null ? null : page.findViewWithTag(item);
    }

    public View findItemView(AppInfo app, FolderInfo folder) {
        for (AppInfo2 item : folder.contents) {
            if (app.matches(item)) {
                return findItemView(item, folder);
            }
        }
        return null;
    }

    /** The item view of the folder's page that the matcher accepts, or null. */
    public View findViewMatching(FolderInfo folder, ItemMatcher matcher) {
        for (AppInfo2 item : folder.contents) {
            View v = findItemView(item, folder);
            if (v != null && matcher.matches(item, v)) {
                return v;
            }
        }
        return null;
    }

    /** The folder's items are written with their new ranks and the page shows them again. */
    public void rearrangeFolder(FolderInfo folder) {
        for (int i = 0; i < folder.contents.size(); i++) {
            AppInfo2 item = folder.contents.get(i);
            item.rank = i;
            if (writeChanges) {
                ComponentUid.addItemAt(getContext(), item, folder.screenId, folder.id, i, 0);
            }
        }
        int page = indexOfFolder(folder);
        if (page >= 0) {
            pagedView.refreshPage(page);
        }
    }

    /** A folder left without items goes, from the desktop and the database. */
    public void deleteFolderIfEmpty(FolderInfo folder, boolean animate) {
        if (folder.contents.isEmpty()) {
            int page = indexOfFolder(folder);
            folderInfos.remove(folder);
            if (page >= 0 && page < pagedView.getChildCount()) {
                pagedView.removeViewAt(page);
            }
            refreshTabs();
            launcher.removeFolderIcon(folder);
            ComponentUid.deleteFolder(getContext(), folder);
            if (folderInfos.isEmpty() || page == getCurrentPage()) {
                close();
            }
        }
    }

    public void updateItemInFolders(AppInfo2 app, boolean remove) {
        for (FolderInfo folder : new ArrayList<>(folderInfos)) {
            for (AppInfo2 item : new ArrayList<>(folder.contents)) {
                if (item.getTargetComponent() != null && item.getTargetComponent().equals(app.getTargetComponent())
                        && item.user.equals(app.user)) {
                    if (remove) {
                        folder.remove(item);
                        ComponentUid.deleteItemFromDatabase(getContext(), item);
                        deleteFolderIfEmpty(folder, false);
                    } else {
                        pagedView.refreshPage(indexOfFolder(folder));
                    }
                }
            }
        }
    }

    /** One tab a folder, in page order, titled with its folder's title. */
    void refreshTabs() {
        tabLayout.tabCache.tabs.clear();
        for (int i = 0; i < folderInfos.size(); i++) {
            FolderInfo folder = folderInfos.get(i);
            CharSequence title = folder.title;
            if (title == null || title.length() == 0) {
                title = defaultTitles.get(folder);
                if (title == null) {
                    title = getAutoDefaultFolderName();
                    defaultTitles.put(folder, title);
                }
            }
            tabLayout.setTabTitle(i, title);
        }
        tabLayout.selectedIndex = Math.max(0, Math.min(getCurrentPage(), folderInfos.size() - 1));
        tabLayout.invalidate();
    }

    public void updateIconSizes() {
        for (int i = 0; i < folderInfos.size(); i++) {
            pagedView.refreshPage(i);
        }
    }

    public void updatePageOffset(int page, float offset) {
        if (promotionContainer != null) {
            promotionContainer.setTranslationX(-offset * getWidth());
        }
    }

    // ---------------------------------------------------------------- open and close

    public boolean isOpen() {
        return open;
    }

    public boolean isOpening() {
        return opening;
    }

    @Override
    public String getDescription() {
        return "SharedFolder";
    }

    /** "target.folder" is the tapped folder icon: its folder's page shows first. */
    @Override
    public void setParams(Map<String, Object> params) {
        Object target = params == null ? null : params.get("target.folder");
        if (target instanceof FolderIcon) {
            int page = indexOfFolder((FolderInfo) ((FolderIcon) target).getTag());
            if (page >= 0) {
                pagedView.setCurrentPage(page);
                tabLayout.selectedIndex = page;
                tabLayout.invalidate();
            }
        }
    }

    /** true: the folder is the open page; false: it closes at once. */
    @Override
    public void setActive(boolean active) {
        if (active) {
            return;
        }
        open = false;
        opening = false;
        setEditingTitle(false);
        if (dragController != null) {
            dropTargetBar.unregisterDropTargets(dragController);
        }
        setVisible(false);
        launcher.setContentVisibility(VISIBLE);
        FolderInfo current = getCurrentPageFolderInfo();
        if (current != null) {
            current.opened = false;
        }
        if (onClosed != null) {
            Runnable r = onClosed;
            onClosed = null;
            r.run();
        }
    }

    @Override
    public void reset() {
        setActive(false);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void start() {
        opening = true;
        open = true;
        if (dragController != null) {
            dropTargetBar.registerDropTargets(dragController);
        }
        setVisible(true);
        // The pages, hotseat and bars hide behind the open folder (BaseDragTargetLayout.animateIn).
        launcher.setContentVisibility(INVISIBLE);
        opening = false;
        FolderInfo current = getCurrentPageFolderInfo();
        if (current != null) {
            current.opened = true;
        }
        logFolderEvent("SmartFolder_Opened", current);
    }

    /** The navigator finishes the folder (back, or a tap outside): it closes. */
    @Override
    public void setEnabled(boolean animate) {
        setActive(false);
    }

    @Override
    public boolean isEqualTo(LauncherStateHandler other) {
        // Opens over the workspace only.
        return other == null;
    }

    @Override
    public void onScrollStarted(SharedFolderPagedView.Orientation orientation) {
    }

    @Override
    public void onScrollEnded(SharedFolderPagedView.Orientation orientation) {
    }

    /** Swiped to another folder's page: that folder is the open one now. */
    @Override
    public void onPageSettled() {
        FolderInfo current = getCurrentPageFolderInfo();
        for (FolderInfo folder : folderInfos) {
            folder.opened = open && folder == current;
        }
        logFolderEvent("SmartFolder_Opened", current);
    }

    /** Back closes the app picker first; otherwise the folder closes. */
    @Override
    public boolean isAvailable() {
        View picker = findViewById(R.id.add_shortcuts_view);
        if (picker instanceof AddShortcutsToFolderView) {
            ((AddShortcutsToFolderView) picker).hide();
            return true;
        }
        return false;
    }

    void close() {
        launcher.alertHelper.finishView(true, this);
    }

    public void setOnClosedRunnable(Runnable r) {
        onClosed = r;
    }

    /** A page's add button opens the app picker for that page's folder. */
    @Override
    public void onClick(View v) {
        if ("AddButton".equals(v.getTag()) && findViewById(R.id.add_shortcuts_view) == null) {
            AddShortcutsToFolderView add = (AddShortcutsToFolderView) LayoutInflater.from(getContext())
                    .inflate(R.layout.add_shortcuts_to_folder, this, false);
            add.setFolder(this);
            addView(add);
            add.show(getCurrentPageFolderInfo());
        }
    }

    public void closeAddShortcutsView(boolean animate) {
        View add = findViewById(R.id.add_shortcuts_view);
        if (add != null) {
            removeView(add);
        }
    }

    public void dismissPromo(boolean animate) {
        if (promotionContainer != null) {
            promotionContainer.setVisibility(INVISIBLE);
        }
    }

    /** Editing ends (done, or a touch on the pages): a non-empty new title is the folder's. */
    public void setEditingTitle(boolean editing) {
        if (editingTitle && !editing) {
            FolderInfo folder = getCurrentPageFolderInfo();
            String title = titleEdit.getText().toString().trim();
            if (folder != null && title.length() > 0 && !title.equals(String.valueOf(folder.title))) {
                folder.setTitle(title);
            }
            titleEdit.setVisibility(GONE);
            tabLayout.setVisibility(VISIBLE);
        }
        editingTitle = editing;
    }

    // ---------------------------------------------------------------- the title strip

    @Override
    public void onTabSelected(int i) {
        if (i != getCurrentPage()) {
            pagedView.snapToPage(i);
        }
    }

    /** A long press on a title: its folder's page shows, with its title to edit. */
    @Override
    public void onTabLongPressed(int i) {
        FolderInfo folder = getFolderInfoAt(i);
        if (folder == null) {
            return;
        }
        pagedView.setCurrentPage(i);
        titleEdit.setText(folder.title);
        titleEdit.setSelection(titleEdit.getText().length());
        tabLayout.setVisibility(GONE);
        titleEdit.setVisibility(VISIBLE);
        titleEdit.requestFocus();
        editingTitle = true;
    }

    public void setWriteChangesToDatabase(boolean write) {
        writeChanges = write;
    }

    public void setAnimateReorderEnabled(boolean enabled) {
        animateReorder = enabled;
    }

    /** Add to desktop is a drop target while the folder is open. */
    public void setDragController(DragController dragController) {
        this.dragController = dragController;
        dropTargetBar.setupDropTargets(launcher, dragController, new int[]{R.id.folder_desktop_target}, 0, 0);
        dropTargetBar.unregisterDropTargets(dragController);
    }

    /** A long-pressed item of the open folder is dragged. */
    @Override
    public boolean onLongClick(View v) {
        if (dragController == null || !(v.getTag() instanceof AppInfo2)) {
            return false;
        }
        int[] pos = new int[2];
        launcher.dragLayer.getLocationInDragLayer(v, pos);
        dragController.startDrag(v, pos[0], pos[1], this, v.getTag(), null);
        return true;
    }

    // ---------------------------------------------------------------- dragging items out

    public void onDragBegin() {
        pagedView.endDrag();
    }

    public void setIsDeletingItemInfo(ItemInfo2 item) {
        deletingItem = item;
    }

    public void clearDragState() {
        deletingItem = null;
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
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    /** An item dropped outside leaves its folder; the folder goes once empty. */
    @Override
    public void onDropCompleted(View target, DragLayer2.DragObject d, boolean success, boolean accepted) {
        if (success && target != this && d.dragInfo instanceof AppInfo2) {
            for (FolderInfo folder : new ArrayList<>(folderInfos)) {
                if (folder.contents.remove(d.dragInfo)) {
                    pagedView.refreshPage(indexOfFolder(folder));
                    deleteFolderIfEmpty(folder, true);
                    break;
                }
            }
        }
        clearDragState();
    }

    /** Held over Add to desktop: the folder closes, so the item can go onto the page under it. */
    public void onDropInFolder(DragLayer2.DragObject d) {
        if (open) {
            close();
        }
    }

    /** Dropped on Add to desktop: the item leaves its folder for the first free cell of the pages. */
    public void onDrop(DragLayer2.DragObject d) {
        if (!(d.dragInfo instanceof AppInfo2)) {
            return;
        }
        AppInfo2 item = (AppInfo2) d.dragInfo;
        for (FolderInfo folder : new ArrayList<>(folderInfos)) {
            if (folder.contents.contains(item)) {
                folder.remove(item);
                item.container = -100L;
                new WorkspaceBindRunnable(launcher.workspace, launcher.model, item).run();
                deleteFolderIfEmpty(folder, true);
                break;
            }
        }
        if (dragController != null) {
            dragController.notifyDropComplete(d);
        }
    }

    // ---------------------------------------------------------------- FolderInfoListener

    @Override
    public void onItemAdded(FolderInfo folder, AppInfo2 item) {
        int page = indexOfFolder(folder);
        if (page >= 0) {
            pagedView.refreshPage(page);
        }
    }

    @Override
    public void onItemUpdated(FolderInfo folder, AppInfo2 item) {
        onItemAdded(folder, item);
    }

    @Override
    public void onTitleChanged(FolderInfo folder, CharSequence title) {
        refreshTabs();
        if (writeChanges) {
            ComponentUid.updateItemInDatabase(getContext(), folder);
        }
    }

    @Override
    public void onFolderChanged() {
    }

    // ---------------------------------------------------------------- events

    public static void logFolderEvent(String event, FolderInfo folder) {
        Analytics.logEvent(event, new String[]{"type", folder == null || folder.title == null ? "" : folder.title.toString()});
    }

    public static void logFolderEvent(String event, boolean flurry, FolderInfo folder) {
        logFolderEvent(event, folder);
    }

    public static void logFlaggedFolderEvent(String event, boolean flag, FolderInfo folder) {
        logFolderEvent(event, folder);
    }

    /** Picks an item view in findViewMatching. */
    public interface ItemMatcher {
        boolean matches(AppInfo2 item, View view);
    }

    public interface Releasable {
        void release();
    }
}
