/*
 * Shows one horizontally paged page per folder of a shared folder; each page holds either a
 * FolderRecyclerView of apps or a placeholder bound to the folder. Scroll progress is mirrored
 * into the tab layout and the folder. A page switch resets the page that was left, moves the
 * workspace to the page holding the new folder, and may show a one-time gesture guide. The caller
 * feeds raw events to handleTouch for a vertical pull that shifts the page content into
 * single-hand mode or back; flags shared across events coordinate it with paging. setFolder,
 * setContext and setSharedFolderPagedViewListener must be called before pages are built or
 * scrolled, since their fields are used without null checks.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppFeature;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderAdapter;
import com.melnovio.theme.personalized.home.FolderAnimator;
import com.melnovio.theme.personalized.home.FolderAppsList;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.IndicatorStyle;
import com.melnovio.theme.personalized.home.PagedView;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharedFolderPagedView extends PagedView implements View.OnTouchListener {
    private static final String TAG = SharedFolderPagedView.class.getSimpleName();
    static final int[] location = new int[2];
    /**
     * Visit counter read in onPageSwitched; a count of 5 or more lets the gesture guide show even
     * when the guide would otherwise be deferred.
     */
    public final String visitCountPrefKey = "PREF_KEY_SHARED_FOLDER_VISIT_COUNT";
    /**
     * Set to true once the guide has been shown or the user has performed a slide down, so the
     * guide is offered at most until then.
     */
    public final String gestureShownPrefKey = "PREF_KEY_SHARED_FOLDER_GESTURE_SHOWED";
    private SharedFolder folder;
    private DesktopLauncher launcher;
    private TextTabLayout tabLayout;
    private boolean pagingEnabled = true;
    boolean autoScrolling;
    private ScrollHandler scrollHandler;
    private int scrollSpeed;
    private int currentPage;
    private ViewConfiguration viewConfig;
    private boolean verticalScrollStarted;
    private boolean horizontalScrollStarted;
    private VelocityTracker velocityTracker;
    private ScrollListener listener;
    /**
     * Pull distance that turns a slow drag into a toggle: one fourteenth of the screen height,
     * e.g. 2240 px gives 160 px. Field initializers run after the super constructor, so
     * getContext() is already available here.
     */
    private final int slideThreshold = DisplayUtils2.getScreenHeight(getContext()) / 14;
    private boolean slidingUp = false;
    /**
     * True from the moment a pull passes the touch slop until a slide animation ends; while set,
     * the pager neither intercepts nor handles touches itself.
     */
    boolean dragging = false;
    /**
     * Whether the current page content rests shifted down by getSingleHandShiftDistance(); it
     * flips the meaning of the pull direction in handleTouch.
     */
    public boolean singleHandMode = false;
    private int touchDownY;
    private int touchDownX;
    private int dragDistance;
    /**
     * Set on every dispatch and cleared by handleTouch. In onTouchEvent it is still true only when
     * that event did not pass through handleTouch.
     */
    private boolean touchStarted = true;
    boolean tapCancelled = false;
    /**
     * Armed on ACTION_DOWN only when the list cannot scroll further up, so a pull starts only from
     * the top of the list.
     */
    private boolean pullArmed = false;
    private boolean pageScrolled = false;
    /**
     * Set when a switch lands on the same page, so that onPageSwitched keeps the single-hand state
     * instead of resetting it.
     */
    private boolean pageUnchanged = false;
    /**
     * Height of the current recycler page's parent, captured on each page switch; it is the base
     * for the single-hand shift distance.
     */
    private int contentHeight = 0;
    /**
     * Vertical speed above which a release counts as a fling: 600 dp/s converted to px/s, e.g.
     * 1800 px/s at density 3.
     */
    protected int flingThreshold;
    private FolderAnimator folderAnimator;
    /**
     * Attached to both slide animations; clearing dragging only when the animation ends keeps
     * paging blocked while the content is still moving.
     */
    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            dragging = false;
        }
    };

    public SharedFolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        folderAnimator = new FolderAnimator();
        scrollHandler = new ScrollHandler(this);
        // The inherited scroll start distance is raised by half but capped at 45 dp, e.g. 20 px
        // becomes 30 px, while 100 px would become min(150, 135) at density 3.
        scrollDistanceThreshold = (int) Math.min(scrollDistanceThreshold * 1.5, DisplayUtils2.dpToPx(45.0F));

        viewConfig = ViewConfiguration.get(getContext());
    }

    public void setFolder(SharedFolder f) {
        folder = f;
        tabLayout = (TextTabLayout) f.findViewById(R.id.am2);
    }

    public void setContext(DesktopLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Appends a page at the end (index -1): an app list when apps is non-empty, otherwise a
     * placeholder.
     */
    public final void addAppsPage(List<AppInfo2> apps) {
        View pageView = createPageView(apps);
        addView(pageView, -1, createPageLayoutParams());
    }

    /**
     * A null or empty list yields a placeholder inflated from the layout and bound to the current
     * folder.
     */
    private View createPageView(List<AppInfo2> apps) {
        if (apps != null && apps.size() > 0) {
            return createAppsPage(apps);
        } else {
            View placeHolder = launcher.getLayoutInflater().inflate(R.layout.jm, null);
            ((FolderPlaceholderView) placeHolder).setFolder(folder);
            return placeHolder;
        }
    }

    /**
     * Inflates a recycler page and wires it to a new adapter and that adapter's layout manager
     * before the given apps are set. The page itself is excluded from accessibility, while the
     * pager is marked important in the constructor.
     */
    private View createAppsPage(List<AppInfo2> apps) {
        FolderAppsList appsList = new FolderAppsList(launcher);

        FolderRecyclerView page = (FolderRecyclerView) launcher.getLayoutInflater().inflate(R.layout.jn, null);

        FolderAdapter adapter = new FolderAdapter(launcher, appsList, this, launcher);

        page.setApps(appsList);
        page.setAdapter(adapter);
        page.setLayoutManager(adapter.layoutManager);

        page.setApps(apps);
        page.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        return page;
    }

    /**
     * Appends to an existing recycler page. A placeholder page is replaced by a new one-app page
     * at the same index; the index guard keeps addView within range after the removal.
     */
    public final void addAppToPage(int page, AppInfo2 app) {
        View v = getPageContentAt(page);
        if (v instanceof FolderRecyclerView) {
            ((FolderRecyclerView) v).addApp(app);
        } else {
            getChildCount();
            removePageView(v);

            List<AppInfo2> apps = new ArrayList<>(1);
            apps.add(app);
            View pageView = createAppsPage(apps);
            if (page <= getChildCount())
                addView(pageView, page, createPageLayoutParams());
        }
    }

    /**
     * Reconciles the page at this index with the folder's contents. Apps on a recycler page are
     * updated in place; apps on a placeholder page replace the placeholder with a list page; no
     * apps on a recycler page turn it into a placeholder. An empty placeholder is left unchanged.
     */
    public final void refreshPage(int page) {
        View v = getPageContentAt(page);
        ArrayList<AppInfo2> apps = folder.getFolderInfoAt(page).contents;
        if (apps.size() > 0 && (v instanceof FolderRecyclerView)) {
            FolderRecyclerView pageView = (FolderRecyclerView) v;
            pageView.setApps(apps);

            View addButton = pageView.getAddButton();
            if (addButton != null) {
                // Clears any translation left on the add button so it returns to its laid-out
                // position after the refresh.
                addButton.setTranslationX(0);
                addButton.setTranslationY(0);
            }
        } else if (apps.size() > 0) {
            getChildCount();
            removePageView(v);

            View pageView = createAppsPage(apps);
            if (page <= getChildCount())
                addView(pageView, page, createPageLayoutParams());
        } else if (v instanceof FolderRecyclerView) {
            getChildCount();
            removePageView(v);

            View pageView = createPageView(null);
            if (page <= getChildCount())
                addView(pageView, page, createPageLayoutParams());
        }
    }

    /**
     * Page content found by id sits inside a child container, so after removing the view itself,
     * its parent is removed too. For a direct child, removeView detaches it and clears its parent
     * first, so only that child goes.
     */
    private void removePageView(View v) {
        if (v != null) {
            removeView(v);
            if (v.getParent() != null)
                removeView((View) v.getParent());
        }
    }

    /**
     * Uses the next page, which is the snap target while a page change is still animating, rather
     * than the settled page.
     */
    public View getCurrentFolderPage() {
        return getChildAt(getNextPage());
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Drops every scroll request while paging is disabled, which freezes the pager at its current
     * position.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (pagingEnabled) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Clearing the pending messages ends the ScrollHandler loop, which otherwise reposts itself
     * every 16 ms.
     */
    public final void stopAutoScroll() {
        autoScrolling = false;
        scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The speed is updated on every call, but only the first call posts a message, so only one
     * scroll loop runs at a time.
     */
    public final void startAutoScroll(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
        if (!autoScrolling) {
            autoScrolling = true;
            scrollHandler.sendEmptyMessage(0);
        }
    }

    int getPageScrollSpeed() {
        return scrollSpeed;
    }

    @Override
    protected int getChildGap() {
        return getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected final IndicatorStyle.IndicatorShape getPageTransition(int position) {
        return null;
    }

    @Override
    protected final void onScrollProgress(int page, float offset) {
        super.onScrollProgress(page, offset);

        // The tab indicator always tracks the page to the left of the scroll position
        int tabPage = page;
        float tabOffset = offset;
        // A negative offset means the position lies between the previous page and this one, e.g.
        // page 3 with offset -0.25 becomes tab 2 with offset 0.75.
        if (offset < 0) {
            tabPage = page - 1;
            tabOffset = offset + 1;
        }
        tabLayout.selectedIndex = tabPage;
        tabLayout.scrollOffset = tabOffset;
        tabLayout.invalidate();
        folder.updatePageOffset(page, offset);

        // Only the first progress call of a horizontal scroll notifies the listener;
        // onPageSwitched clears the flag again.
        if (!horizontalScrollStarted) {
            listener.onScrollStarted(Orientation.HORIZONTAL);
        }
        horizontalScrollStarted = true;
        pageScrolled = true;
    }

    @Override
    protected final void onPageSwitched() {
        super.onPageSwitched();

        int oldPage = currentPage;
        currentPage = getCurrentPage();
        // A real change resets the page that was left and scrolls it back to its top before the
        // listener hears the page has settled.
        if (oldPage != currentPage) {
            resetPageAndScroll(oldPage);
            listener.onPageSettled();
        } else {
            pageUnchanged = true;
        }

        int page = currentPage;
        FolderInfo folderInfo = folder.getFolderInfoAt(page);
        // With no folder at this index, the horizontal scroll is still reported as ended, so the
        // listener always gets a matching end.
        if (folderInfo == null) {
            horizontalScrollStarted = false;
            listener.onScrollEnded(Orientation.HORIZONTAL);
            return;
        }

        View currPage = getCurrentPageContent();
        if (currPage instanceof FolderRecyclerView) {
            contentHeight = ((ViewGroup) currPage.getParent()).getHeight();
            flingThreshold = (int) (launcher.getResources().getDisplayMetrics().density * 600);
        }

        pageScrolled = false;
        // When the switch landed on the same page, the current single-hand position and flags are
        // kept.
        if (!pageUnchanged) {
            resetPageState(page);
        }
        boolean showed = PrefsManager.getInstance(AppContext.context).getBoolean(gestureShownPrefKey, false);
        if (!showed) {
            int visitCount = PrefsManager.getInstance(AppContext.context).getInt(visitCountPrefKey);
            // The guide shows at once when it is not deferred; when it is deferred, it waits until
            // the stored visit count reaches 5.
            if (!DisplayUtils.shouldDeferGuide() || visitCount >= 5) {
                launcher.overlayController.animateFolder(AppFeature.AppFeatureType.SHARED_FOLDER_GESTURE);
                PrefsManager.getInstance(AppContext.context).putBoolean(gestureShownPrefKey, true);

                Analytics.logEvent("SmartFolder_SingleHand_Guide_Showed", new String[]{"Type", getCurrentPageType()});
            }
        }

        long folderId = folderInfo.id;

        // Bring the workspace to the page that holds this folder
        Workspace workspace = launcher.workspace;
        int targetPage;
        // For this container value, the folder's screenId is used directly as the workspace page
        // index; for any other container, the workspace looks the index up from the folder id.
        if (folderInfo.container == -101L) {
            targetPage = (int) folderInfo.screenId;
        } else {
            targetPage = workspace.getPageIndexForScreen(folderId, true);
        }

        if (targetPage != workspace.getCurrentPage()) {
            workspace.snapToPage(targetPage);
        }

        // Flag 16 is the one getCurrentPageType reports as Toolkit; for such folders, the first
        // feature item with key battery is passed to the folder's findItemView and the search
        // stops there.
        if (folderInfo.hasFlag(16)) {
            for (AppInfo2 item : folderInfo.contents) {
                if (item instanceof FeatureInfo && "battery".equals(((FeatureInfo) item).featureKey)) {
                    folder.findItemView(item, folderInfo);
                    break;
                }
            }
        }

        horizontalScrollStarted = false;
        listener.onScrollEnded(Orientation.HORIZONTAL);
    }

    /**
     * Clears the pull state and the page translation, then returns the recycler page to its first
     * item so it reopens at the top.
     */
    final void resetPageAndScroll(int page) {
        pageScrolled = false;
        resetPageState(page);
        View pageView = getPageContentAt(page);
        if (pageView instanceof FolderRecyclerView) {
            FolderRecyclerView recyclerView = (FolderRecyclerView) pageView;
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Sets the target page before snapping; a folder that is not in the shared folder (negative
     * index) is ignored.
     */
    protected final void scrollToFolder(FolderInfo folderInfo) {
        int index = folder.indexOfFolder(folderInfo);
        if (index >= 0) {
            nextPage = index;
            snapToPage(index);
        }
    }

    public final void endDrag() {
        reportEvent("onDragEnd");
        View pageContent = getCurrentPageContent();
        if (pageContent instanceof FolderRecyclerView) {
            FolderRecyclerView recyclerView = (FolderRecyclerView) pageContent;
            recyclerView.setDragging(false);
        }
    }

    /**
     * Placeholder pages have no background bounds, so an empty Rect is returned for them.
     */
    Rect getBackgroundRect() {
        View pageContent = getCurrentPageContent();
        return pageContent instanceof FolderRecyclerView ? ((FolderRecyclerView) pageContent).getBackgroundRect() : new Rect();
    }

    /**
     * Unlike getPageContentAt, placeholders are searched by id too, so callers check for
     * FolderRecyclerView before using the result.
     */
    public View getCurrentPageContent() {
        View currentPage = getPageAt(getCurrentPage());
        return currentPage != null ? currentPage.findViewById(R.id.alw) : currentPage;
    }

    public final void animatePageTo(int position, int deltaX, int deltaY, Runnable biggerX) {
        View view = getPageContentAt(position);
        if (view instanceof FolderRecyclerView) {
            FolderRecyclerView pageView = (FolderRecyclerView) view;
            folderAnimator.animate(pageView, deltaX, deltaY, biggerX);
        }
    }

    /**
     * Placeholders are returned as they are; other pages are searched for their inner content view
     * by id.
     */
    public final View getPageContentAt(int position) {
        View page = getChildAt(position);
        return page == null || page instanceof FolderPlaceholderView ? page : page.findViewById(R.id.alw);
    }

    public final void reportEvent(String event) {
        folderAnimator.handleEvent(event);
    }

    /**
     * Vertical scroll bounds for the pager run from 0 to the viewport height.
     */
    @Override
    protected final void getScrollBounds(int[] bounds) {
        bounds[0] = 0;
        bounds[1] = getViewportHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Drives the vertical pull gesture from raw events given by the caller. Positions are rounded
     * to the nearest pixel, and the velocity tracker collects events until the gesture ends.
     */
    final void handleTouch(MotionEvent event) {
        touchStarted = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int y = (int) (0.5f + event.getY());
        int x = (int) (0.5f + event.getX());

        View pageContent = getCurrentPageContent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = y;
                touchDownX = x;
                if (pageContent instanceof FolderRecyclerView && !pageContent.canScrollVertically(-1)) {
                    pullArmed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullArmed && pageContent instanceof FolderRecyclerView) {
                    dragDistance = Math.abs(y - touchDownY);
                    // The pull direction depends on the mode: downward in normal mode and upward
                    // in single-hand mode. The content follows at 80% of the finger, e.g. a 100 px
                    // pull moves it 80 px, or to the shift distance minus 80 in single-hand mode.
                    slidingUp = singleHandMode ? ((y - touchDownY) < 0) : ((y - touchDownY) > 0);
                    if (dragDistance > viewConfig.getScaledTouchSlop() && slidingUp) {
                        dragging = true;
                        tapCancelled = false;
                        if (!verticalScrollStarted) {
                            listener.onScrollStarted(Orientation.VERTICAL);
                            verticalScrollStarted = true;
                        }
                        if (singleHandMode) {
                            pageContent.setTranslationY(getSingleHandShiftDistance() - dragDistance * 0.8f);
                        } else {
                            pageContent.setTranslationY(dragDistance * 0.8f);
                        }
                    } else if (dragDistance > viewConfig.getScaledTouchSlop() && !slidingUp && !verticalScrollStarted) {
                        listener.onScrollStarted(Orientation.VERTICAL);
                        verticalScrollStarted = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release after a pull toggles the mode when it is a fling in either direction,
                // or when it is slow but still past slideThreshold in the pull direction.
                // Otherwise the content returns to its prior state. E.g. with a threshold of 160,
                // a slow 200 px downward pull in normal mode slides down.
                if (dragging) {
                    final ViewConfiguration viewConfig = ViewConfiguration.get(launcher);
                    velocityTracker.computeCurrentVelocity(1000 /* px/sec */, viewConfig.getScaledMaximumFlingVelocity());

                    boolean fast = Math.abs(velocityTracker.getYVelocity()) > flingThreshold;
                    final boolean fling = fast;

                    if (fling) {
                        if (singleHandMode) {
                            Analytics.logEvent("SmartFolder_SingleHand_Operation", new String[]{"Type", "Slide Up"});
                            resetSlide();
                        } else {
                            slideDown();
                        }
                    } else if (dragDistance > slideThreshold && slidingUp) {
                        if (singleHandMode) {
                            Analytics.logEvent("SmartFolder_SingleHand_Operation", new String[]{"Type", "Slide Up"});
                            resetSlide();
                        } else {
                            slideDown();
                        }
                    } else {
                        if (singleHandMode) {
                            slideDown();
                        } else {
                            resetSlide();
                        }
                    }
                } else {
                    // A tap is a release with no pull and less than the touch slop of movement on
                    // both axes. In single-hand mode it restores the content; otherwise it
                    // dismisses the folder's promo.
                    if (!tapCancelled && Math.abs(event.getX() - touchDownX) < viewConfig.getScaledTouchSlop() && Math.abs(event.getY() - touchDownY) < viewConfig.getScaledTouchSlop()) {

                        if (singleHandMode) {
                            Analytics.logEvent("SmartFolder_SingleHand_Operation", new String[]{"Type", "Click Blank"});
                            resetSlide();
                        } else {
                            folder.dismissPromo(true);
                        }
                    }
                }

                // Both UP and CANCEL end the gesture here, reporting the vertical end and
                // recycling the tracker.
                endGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull animates back to where the gesture started.
                if (dragging) {
                    if (singleHandMode) {
                        slideDown();
                    } else {
                        resetSlide();
                    }
                }
                endGesture();
                break;
            default:
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Marks each event as fresh before children see it; handleTouch clears the mark when it
        // processes the event.
        touchStarted = true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch while the title is being edited ends the editing and is consumed by the pager.
        if (folder.editingTitle) {
            folder.setEditingTitle(false);
            tapCancelled = false;
            return true;
        } else if (!dragging) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {

            // In single-hand mode, an UP that reached the pager without going through handleTouch
            // and without a page scroll counts as a tap on blank space and restores the content.
            if (singleHandMode) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (touchStarted && !pageScrolled) {
                            Analytics.logEvent("SmartFolder_SingleHand_Operation", new String[]{"Type", "Click Blank"});
                            resetSlide();
                        }
                        break;
                }
            }

            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Marks the guide as shown and animates the content to the shift distance over 200 ms.
     * singleHandMode is set right away, while dragging stays true until the animation ends.
     */
    public final void slideDown() {
        View pageContent = getCurrentPageContent();
        if (pageContent != null && pageContent instanceof FolderRecyclerView) {
            PrefsManager.getInstance(AppContext.context).putBoolean(gestureShownPrefKey, true);

            Analytics.logEvent("SmartFolder_SingleHand_SlideDown", new String[]{"Type", getCurrentPageType()});
            pageContent.animate().setDuration(200).setInterpolator(new DecelerateInterpolator()).translationY(getSingleHandShiftDistance()).setListener(animationListener).start();
            singleHandMode = true;
            tapCancelled = false;
            pullArmed = false;
        }
    }

    private void resetSlide() {
        View pageContent = getCurrentPageContent();
        if (pageContent != null && pageContent instanceof FolderRecyclerView) {
            // Animates the content back to zero offset over 150 ms and leaves single-hand mode.
            pageContent.animate().setDuration(150).setInterpolator(new DecelerateInterpolator()).translationY(0).setListener(animationListener).start();
            singleHandMode = false;
            tapCancelled = false;
            pullArmed = false;
        }
    }

    /**
     * Returns the page's content to zero offset and clears every pull, tap and scroll flag,
     * including pageUnchanged, and releases the velocity tracker.
     */
    public final void resetPageState(int page) {
        View pageContent = getPageContentAt(page);
        if (pageContent != null && pageContent instanceof FolderRecyclerView) {
            pageContent.setTranslationY(0);
        }
        dragging = false;
        singleHandMode = false;
        touchStarted = true;
        slidingUp = false;
        dragDistance = 0;
        tapCancelled = false;
        pullArmed = false;
        pageScrolled = false;
        pageUnchanged = false;
        recycleVelocityTracker();
    }

    /**
     * Requires the current page content to be a FolderRecyclerView, because of the unchecked cast.
     * The shift is the content height minus three first-row heights and the slop, e.g. 1600 - 3 ×
     * 200 - 24 = 976 px; with no children, it is the height minus the slop.
     */
    private int getSingleHandShiftDistance() {
        FolderRecyclerView pageContent = (FolderRecyclerView) getCurrentPageContent();
        View firstChild = pageContent.getChildAt(0);
        if (firstChild != null) {
            return contentHeight - (firstChild.getHeight() * 3) - viewConfig.getScaledTouchSlop();
        } else {
            return contentHeight - viewConfig.getScaledTouchSlop();
        }
    }

    /**
     * Maps the current page to an analytics label. Flags are checked in the order 8, 16, 32, 64,
     * 4; for flag 4 the category is matched against the lists in order, and the first match wins.
     */
    private String getCurrentPageType() {
        FolderInfo currentPageFolderInfo = launcher.sharedFolder.getCurrentPageFolderInfo();

        if (currentPageFolderInfo != null) {
            if (currentPageFolderInfo.hasFlag(8)) {
                return "Others";
            } else if (currentPageFolderInfo.hasFlag(16)) {
                return "Toolkit";
            } else if (currentPageFolderInfo.hasFlag(32)) {
                return "System";
            } else if (currentPageFolderInfo.hasFlag(64)) {
                return "User";
            } else if (currentPageFolderInfo.hasFlag(4)) {

                String category = currentPageFolderInfo.category;

                if (inCategoryList("ENTERTAINMENT,GAME,GAME_ACTION,GAME_ADVENTURE,GAME_ARCADE,GAME_BOARD,GAME_CARD,GAME_CASINO,GAME_CASUAL,GAME_EDUCATIONAL,GAME_MUSIC,GAME_PUZZLE,GAME_RACING,GAME_ROLE_PLAYING,GAME_SIMULATION,GAME_SPORTS,GAME_STRATEGY,GAME_TRIVIA,GAME_WORD,PERSONALIZATION,BEAUTY", category)) {
                    return "Games";
                } else if (inCategoryList("LIFESTYLE,SHOPPING,SPORTS,TRAVEL_AND_LOCAL,HEALTH_AND_FITNESS,FINANCE,MAPS_AND_NAVIGATION,TRANSPORTATION,MEDICAL,AUTO_AND_VEHICLES,FOOD_AND_DRINK,HOUSE_AND_HOME,FAMILY_ACTION,FAMILY_BRAINGAMES,FAMILY_CREATE,FAMILY_EDUCATION,FAMILY_MUSICVIDEO,FAMILY_PRETEND,PARENTING,EVENTS", category)) {
                    return "Lifestyle";
                } else if (inCategoryList("MUSIC_AND_AUDIO,VIDEO_PLAYERS", category)) {
                    return "Media";
                } else if (inCategoryList("BOOKS_AND_REFERENCE,NEWS_AND_MAGAZINES,EDUCATION,COMICS", category)) {
                    return "News&Books";
                } else if (inCategoryList("PHOTOGRAPHY", category)) {
                    return "Photography";
                } else if (inCategoryList("SOCIAL,COMMUNICATION,DATING", category)) {
                    return "Social";
                } else if (inCategoryList("TOOLS,PRODUCTIVITY,BUSINESS,WEATHER,ART_AND_DESIGN,LIBRARIES_AND_DEMO", category)) {
                    return "Tools";
                }
            }
        }
        return "UnKnow";
    }

    // Matches whole entries of a comma-separated list, not substrings of them
    private static boolean inCategoryList(String list, String category) {
        // A null category becomes ",null," here, which matches no list, so the label falls through
        // to UnKnow.
        return ("," + list + ",").contains("," + category + ",");
    }

    /**
     * Reports the vertical end only if a start was reported, keeping start and end in pairs, then
     * clears the per-gesture state.
     */
    private void endGesture() {
        if (verticalScrollStarted) {
            listener.onScrollEnded(Orientation.VERTICAL);
            verticalScrollStarted = false;
        }
        recycleVelocityTracker();
        tapCancelled = false;
        pullArmed = false;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    void setSharedFolderPagedViewListener(ScrollListener l) {
        listener = l;
    }

    enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Start and end are reported per orientation. onPageSettled fires only when a switch lands on
     * a different page.
     */
    interface ScrollListener {
        void onScrollStarted(Orientation orientation);

        void onScrollEnded(Orientation orientation);

        void onPageSettled();
    }

    // Scrolls the current page every 16 ms while auto-scrolling is on
    static final class ScrollHandler extends Handler {
        /**
         * A weak reference, so that pending messages do not keep the view alive; once the view is
         * gone, the loop stops rescheduling itself.
         */
        private WeakReference<SharedFolderPagedView> viewRef;

        ScrollHandler(SharedFolderPagedView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SharedFolderPagedView view = viewRef.get();
                    if (view != null) {
                        if (view.autoScrolling) {
                            View item = view.getPageContentAt(view.getCurrentPage());
                            if (item instanceof FolderRecyclerView) {
                                item.scrollBy(0, view.getPageScrollSpeed());
                            }
                        }
                        // Reposts even while autoScrolling is false, so the loop runs until
                        // stopAutoScroll removes the pending messages or the view is collected.
                        sendEmptyMessageDelayed(0, 16L);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
