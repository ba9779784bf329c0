/*
 * Home-screen activity that owns the workspace pages, the hotseat, the shared folder, the app and
 * widget drawers and several overlay views, several of which are inflated into the drag layer only
 * on first request. Most lookups walk the workspace pages and then the single hotseat layout, and
 * applyToAllViews extends the walk to folder pages and the hidden-apps list according to a
 * visitor's bit flags. Badge counts flow from badge providers into the matching BubbleTextViews,
 * and folder icons are refreshed afterwards. Dropped items are deleted from the model and their
 * views removed. Repeated home intents reset drawers, overlays and the page position, and can
 * queue a later switch to all apps or search through pendingState.
 */
package com.melnovio.theme.personalized.home;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.FolderRecyclerView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder$8;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideRecyclerView;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockWidget;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveSession extends BaseDialogActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        Workspace.Callbacks, EventListener, FlashlightListener, ConfigChangeNotifier.ConfigChangeListener,
        PageEventNotifier.PageEventListener, PagedView.WorkspacePageListener, ShakeDetector.ShakeListener,
        DragController.DragListener, ComponentUid.ModelCallbacks, ComponentUid.ItemBindListener,
        OnDataChangedListener, WelcomeHost {
    /**
     * Shared by all instances because it is static; its unit is set by whoever reads it.
     */
    static int animDuration = 500;
    public DragController dragController;
    private LayoutInflater inflater;
    MenuPanel menuPanel;
    public Workspace workspace;
    private GamePromotionDesktopView gamePromotionView;
    private ChargingScreenGuideView chargingGuideView;
    private DesktopTipsController tipsController;
    View overlayView;
    public HideAppsFeatureView hideAppsView;
    public LauncherTransitionController transitionController;
    AllWidgetsContainerView allWidgetsView;
    public AllAppsContainerView allAppsView;
    public boolean isAttached;
    private boolean isAnimating;
    private ThemePromotionManager themePromotionManager;
    private ScreenManagerHint screenManagerHint;
    private BadgeManager badgeManager;
    private WelcomeScreen welcomeScreen;
    private HoroscopeLottieAnimationView horoscopeView;
    private boolean addingWidget;
    private Intent launchIntent;
    LauncherRootView rootView;
    public SharedFolder sharedFolder;
    public ComponentUid model;
    public Hotseat hotseat;
    public IconBadgeListener appWidgetHost;
    CellRenderer cellRenderer;
    public WindChimesContainer windChimes;
    public SpringLoadedPage springLoadedPage;
    public AnimationController animationController;
    public DragLayer dragLayer;
    CleanCenterGuideView cleanCenterGuide;
    public SpringLoadedPage contentHelper;
    /**
     * The current screen mode; touch blocking, wind-chime visibility and the
     * return-to-default-page check in onNewIntent all read it.
     */
    public LauncherState state = LauncherState.WORKSPACE;
    /**
     * Blocks drag-layer touches only while state is WORKSPACE; see WorkspaceTouchBlocker.
     */
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
    boolean workspaceLoading = false;
    private boolean restoring = false;
    private boolean paused = false;
    public int pendingPageIndex = -1;
    /**
     * Set by onNewIntent from the show.all.apps or show.search.layout extras, so that a later step
     * can switch to that state.
     */
    private LauncherState pendingState = LauncherState.NONE;
    public boolean firstStart = true;
    public ArrayList<Runnable> mPostResumeRunnables = new ArrayList<Runnable>();
    private boolean hasFocus = false;
    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<View, AppWidgetProviderInfo>();
    /**
     * Page indexes handed back to workspace.restorePage, in list order, when saved instance state
     * is restored.
     */
    private final ArrayList<Integer> pageOrder = new ArrayList<Integer>();
    public HorizontalPageJumper alertHelper = new HorizontalPageJumper();

    /**
     * Ties touch blocking to the activity's state field, so callers can block the drag layer only
     * when the workspace is showing.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker {
        @Override
        public final boolean isWorkspaceState() {
            return ActiveSession.this.state == LauncherState.WORKSPACE;
        }

        /**
         * Returns whether the block was applied: true blocks drag-layer touches when state is
         * WORKSPACE, and false leaves them untouched in any other state.
         */
        @Override
        public final boolean blockTouchIfWorkspace() {
            boolean isWorkspace;
            if (ActiveSession.this.state == LauncherState.WORKSPACE) {
                isWorkspace = true;
            } else {
                isWorkspace = false;
            }
            if (isWorkspace) {
                ActiveSession.this.dragLayer.setBlockTouch(true);
            }
            return isWorkspace;
        }

        /**
         * Unblocks unconditionally, so callers should pair it only with a blockTouchIfWorkspace
         * call that returned true.
         */
        @Override
        public final void unblockTouch() {
            ActiveSession.this.dragLayer.setBlockTouch(false);
        }
    }

    public interface TouchBlocker {
        boolean isWorkspaceState();

        boolean blockTouchIfWorkspace();

        void unblockTouch();
    }

    public interface StateListener {
        void onClose();

        void onPageChanged(int i);

        void onOpen();

        void onCancel();
    }

    public interface PageIndexListener {
        void onIndexChanged(int i);
    }

    /**
     * Receives set-as-default-home status callbacks for this activity; the second constructor
     * argument decides whether finishing also adds a shortcut.
     */
    public static final class DefaultHomeCallback implements SetAsDefaultManager.StatusListener {
        ActiveSession launcher;
        @Deprecated
        private final boolean shouldAddShortcut;

        public DefaultHomeCallback(ActiveSession launcher, boolean shouldAddShortcut) {
            this.launcher = launcher;
            this.shouldAddShortcut = shouldAddShortcut;
        }

        @Override
        public final ActiveSession getLauncher() {
            return this.launcher;
        }

        /**
         * Asks SetAsHomeSource to set the default home with code 16; a result of 0 stops the
         * SetAsDefaultManager, and any other result is stored on the activity as
         * setAsDefaultResult.
         */
        @Override
        public final void applyDefaultHome(boolean interactive) {
            ActiveSession activity = this.launcher;
            int result = SetAsHomeSource.performSetDefault(activity, 16, interactive);
            if (result == 0) {
                SetAsDefaultManager.getInstance().stop();
            } else {
                activity.setAsDefaultResult = result;
            }
        }

        /**
         * Does nothing when shouldAddShortcut is false, which is always the case for the callback
         * onNewIntent creates; otherwise it calls access$5500 and hands PreferenceStore.runOnce a
         * runnable keyed by PREF_KEY_SHORTCUT_ADDED that calls access$2000.
         */
        @Override
        public final void onComplete() {
            if (this.shouldAddShortcut) {
                ActiveSession.access$5500(this.launcher);
                PreferenceStore.getInstance(AppContext.context).runOnce(new Runnable() {
                    @Override
                    public final void run() {
                        ActiveSession.access$2000(DefaultHomeCallback.this.launcher);
                    }
                }, "PREF_KEY_SHORTCUT_ADDED");
            }
        }
    }

    public enum LauncherState {
        NONE,
        WORKSPACE,
        WORKSPACE_OVERVIEW,
        ALL_APPS,
        ALL_APPS_SPRING_LOADED,
        WIDGETS,
        WIDGETS_SPRING_LOADED,
        SHARED_FOLDER,
        HIDE_APPS,
        MENU_LAYOUT,
        MENU_PANEL,
        NEWS,
        CUSTOM_CONTENT,
        SEARCH,
        SETTINGS_FEATURE,
        MOMENT
    }

    /**
     * Inflates the game promotion layout into the drag layer on the first call only; later calls
     * return the same view, so even dismissGamePromotion creates it the first time it runs.
     */
    private GamePromotionDesktopView getGamePromotionView() {
        if (this.gamePromotionView == null) {
            this.gamePromotionView = (GamePromotionDesktopView) this.inflater.inflate(R.layout.hs, this.dragLayer, true).findViewById(R.id.afx);
        }
        return this.gamePromotionView;
    }

    /**
     * Inflated lazily like the game promotion view; the layout params are set only on the first
     * call, with a 20 dp top margin converted to pixels.
     */
    public final ScreenManagerHint getScreenManagerHint() {
        if (this.screenManagerHint == null) {
            this.screenManagerHint = (ScreenManagerHint) this.inflater.inflate(R.layout.qx, this.dragLayer, true).findViewById(R.id.at_);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.screenManagerHint.getLayoutParams();
            lp.gravity = 49;
            lp.topMargin = DisplayUtils2.dpToPx(20.0f);
        }
        return this.screenManagerHint;
    }

    public final void setWindChimesEnabled(boolean enabled) {
        WindChimesContainer container = ensureWindChimes();
        if (container != null) {
            container.setEnabled(enabled);
        }
    }

    /**
     * True only when a workspace exists, isAttached is false and the current page is a wind-chimes
     * page under the rules in isWindChimesPage.
     */
    public final boolean canShowWindChimes() {
        return this.workspace != null && !this.isAttached && isWindChimesPage(this.workspace.getCurrentPage());
    }

    /**
     * Requires the moment feature to be enabled, BoostEventTracker to be ready, a wind-chimes
     * container, a state of WORKSPACE or MENU_PANEL, and the container agreeing that this page of
     * the workspace is a chimes page.
     */
    private boolean isWindChimesPage(int index) {
        return HomePrefs.isMomentEnabled() && BoostEventTracker.isReady() && ensureWindChimes() != null && (this.state == LauncherState.WORKSPACE || this.state == LauncherState.MENU_PANEL) && ensureWindChimes().isChimesPage(this.workspace, index);
    }

    private void updateWindChimes(long time) {
        if (canShowWindChimes()) {
            ensureWindChimes().update(time);
        }
    }

    /**
     * Messages are scheduled only when the container is ready and neither its enter nor its swing
     * animator has started; otherwise only its visibility is refreshed.
     */
    private void showWindChimes(boolean immediate, boolean tryShowPromotion) {
        if (canShowWindChimes() && BoostEventTracker.isReady()) {
            WindChimesContainer container = ensureWindChimes();
            if (container != null) {
                if (container.ready && ((container.enterAnimator == null || !container.enterAnimator.isStarted()) && (container.swingAnimator == null || !container.swingAnimator.isStarted()))) {
                    // Pending 1004, 1005 and 1002 messages are removed first, so repeated calls
                    // leave at most one show message queued.
                    if (container.chimeHandler.hasMessages(1004)) {
                        container.chimeHandler.removeMessages(1004);
                    }
                    if (container.chimeHandler.hasMessages(1005)) {
                        container.chimeHandler.removeMessages(1005);
                    }
                    if (container.chimeHandler.hasMessages(1002)) {
                        container.chimeHandler.removeMessages(1002);
                    }
                    // immediate true queues message 1004 after 400; immediate false queues 1005
                    // with no delay.
                    container.chimeHandler.sendEmptyMessageDelayed(immediate ? 1004 : 1005, immediate ? 400 : 0);
                }
                container.updateVisibility();
                // The analytics event depends only on tryShowPromotion and is logged even when no
                // message was scheduled.
                if (tryShowPromotion) {
                    Analytics.logEvent("Desktop_WindChime_Shown");
                }
            }
        }
    }

    /**
     * Cancels any running exit, swing or enter animation, drops all queued chime messages, then
     * sets alpha to zero and hides the container, so a later showWindChimes starts from a hidden
     * state.
     */
    public final void hideWindChimes() {
        WindChimesContainer container = ensureWindChimes();
        if (container != null) {
            if (container.exitAnimator != null && container.exitAnimator.isStarted()) {
                container.cancelAnimation(container.exitAnimator);
            }
            if (container.swingAnimator != null && container.swingAnimator.isStarted()) {
                container.cancelAnimation(container.swingAnimator);
            }
            if (container.enterAnimator != null && container.enterAnimator.isStarted()) {
                container.cancelAnimation(container.enterAnimator);
            }
            container.chimeHandler.clear();
            container.setAlpha(0.0f);
            container.setVisibility(8);
        }
    }

    private void dismissGamePromotion() {
        if (getGamePromotionView() != null && getGamePromotionView().showing && getGamePromotionView().getVisibility() == 0) {
            getGamePromotionView().hide();
        }
    }

    /**
     * Asks every folder icon on the workspace pages and in the hotseat to recompute its badge,
     * using the same walk as getAllFolderIcons.
     */
    public final void refreshFolderIcons() {
        for (FolderIcon icon : getAllFolderIcons()) {
            icon.updateBadge();
        }
    }

    /**
     * Loops one step past the workspace page count so that the final index checks the hotseat
     * layout. With 3 pages, indexes 0 to 2 are pages and index 3 is the hotseat; returns the first
     * match, or null.
     */
    public final FolderIcon findFolderIcon(FolderInfo info) {
        for (int index = 0; index <= this.workspace.getChildCount(); index++) {
            CellLayout cl;
            if (index < this.workspace.getChildCount()) {
                cl = (CellLayout) this.workspace.getChildAt(index);
            } else {
                cl = (CellLayout) this.hotseat.getChildAt(0);
            }
            // Skips children that are neither workspace pages nor the hotseat layout.
            if (cl.isWorkspacePage || cl.isHotseatLayout) {
                FolderIcon icon = cl.findFolderIcon(info);
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }

    /**
     * Collects folder icons from every workspace page followed by the hotseat, using the same
     * extra-index walk as findFolderIcon.
     */
    private List<FolderIcon> getAllFolderIcons() {
        List<FolderIcon> icons = new ArrayList<FolderIcon>();
        for (int index = 0; index <= this.workspace.getChildCount(); index++) {
            CellLayout cl;
            if (index < this.workspace.getChildCount()) {
                cl = (CellLayout) this.workspace.getChildAt(index);
            } else {
                cl = (CellLayout) this.hotseat.getChildAt(0);
            }
            if (cl.isWorkspacePage || cl.isHotseatLayout) {
                List<FolderIcon> result = cl.getFolderIcons();
                if (result.size() > 0) {
                    icons.addAll(result);
                }
            }
        }
        return icons;
    }

    /**
     * Returns an empty list once the activity is destroyed; otherwise gathers folder infos from
     * the pages and then the hotseat in that order.
     */
    private List<FolderInfo> getAllShortcutInfos() {
        List<FolderInfo> infos = new ArrayList<FolderInfo>();
        if (!isDestroyed()) {
            for (int index = 0; index <= this.workspace.getChildCount(); index++) {
                CellLayout cl;
                if (index < this.workspace.getChildCount()) {
                    cl = (CellLayout) this.workspace.getChildAt(index);
                } else {
                    cl = (CellLayout) this.hotseat.getChildAt(0);
                }
                if (cl.isWorkspacePage || cl.isHotseatLayout) {
                    List<FolderInfo> result = cl.getFolderInfos();
                    if (result.size() > 0) {
                        infos.addAll(result);
                    }
                }
            }
        }
        return infos;
    }

    /**
     * Shown only when the SDK check passes, the hint was never clicked and notification access has
     * not been granted.
     */
    public final void showBadgeHint() {
        if (NotificationCleanerUtils.isSdkSupported() && !PreferenceStore.getInstance(AppContext.context).getBoolean("PREF_KEY_BADGE_HINT_CLICKED", false) && !NotificationCleanerUtils.isNotificationAccessGranted(this)) {
            // Prefers the shortcut labelled SMS (type 1, logged as Message) and falls back to
            // Dialer (type 0, logged as Phone); if neither exists nothing is shown or logged.
            String label = "SMS";
            int type = 1;
            BubbleTextView target = findShortcutViewByLabel(label);
            if (target == null) {
                target = findShortcutViewByLabel("Dialer");
                type = 0;
            }
            if (target != null) {
                target.badgeView.setGuideIcon(R.drawable.ap_);
                target.badgeView.setGuideVisible(true);
                if (target.decorator != null) {
                    // Flag 64 is set on the decorator only when one exists; the guide icon is set
                    // either way.
                    target.decorator.setFlag(64, true);
                }
                Analytics.logEvent("Desktop_UnreadMessage_Badge_Guide_showed", new String[]{"type", type != 0 ? "Message" : "Phone"});
                Analytics.logEvent("Badge_Icon_Showed", true);
            }
        }
    }

    /**
     * Sets the count and clear-on-click behaviour on each view of this component in all four view
     * sources, and writes the formatted count to the model once per matching view.
     */
    private void updateBadgeNum(ComponentName component, int num) {
        new StringBuilder().append("Start searching badge view for ").append(component);
        boolean clearOnClick = AppUtils.isClearBadgeOnClick(component);
        boolean inFolder = false;
        for (BubbleTextView view : getBadgeViews(component)) {
            view.setBadgeNum(num);
            view.setBadgeClearOnClick(clearOnClick);
            boolean openable;
            // A view displayed in FOLDER mode means a folder icon's badge total has changed, so
            // folder icons are refreshed once after the loop.
            if (view.displayMode == BubbleTextView.DisplayMode.FOLDER) {
                openable = true;
            } else {
                openable = false;
            }
            inFolder |= openable;
            new StringBuilder().append("Update badge view for ").append(component).append(", num = ").append(num);
            this.model.updateBadge(component, BadgeInfo.formatNumber(num));
        }
        if (inFolder) {
            refreshFolderIcons();
        }
    }

    /**
     * Components with a badge provider are refreshed by the first provider that supports them,
     * then every non-COMMON supporting provider registers an observer; for all other components
     * the badges are cleared instead.
     */
    private void updateBadgeObserver(String packageName, String className) {
        ComponentName component = ComponentUtils.buildComponentName(packageName, className);
        if (AppUtils.hasBadgeProvider(component)) {
            for (AccessProvider provider : this.badgeManager.providers) {
                if (provider.supports(component)) {
                    provider.refresh(component);
                    break;
                }
            }
            for (AccessProvider provider : this.badgeManager.providers) {
                if (provider.getType() != AccessType.COMMON && provider.supports(component)) {
                    provider.registerObserver();
                    new StringBuilder().append("Register observer : ").append(component);
                }
            }
            return;
        }
        // The model is updated only for views whose clearBadge returned a non-null value; the flag
        // is reset on each view, so one view's result does not carry into the next.
        boolean shouldUpdate = false;
        for (BubbleTextView view : getBadgeViews(component)) {
            if (view.badgeView.clearBadge() != null) {
                shouldUpdate = true;
            } else {
                shouldUpdate = false;
            }
            if (shouldUpdate) {
                this.model.updateBadge(component, "");
            }
            new StringBuilder().append("Clear badge view for ").append(component);
        }
        // Runs even when no view matched, and badgeManager drops the component afterwards so it is
        // no longer tracked.
        refreshFolderIcons();
        this.badgeManager.remove(component);
    }

    /**
     * Clears badges on the workspace pages and the hotseat, then on each folder page shown in the
     * shared folder, skipping items whose shortcut info is a FeatureInfo, and finally refreshes
     * folder icons.
     */
    private void clearBadges() {
        for (int index = 0; index <= this.workspace.getChildCount(); index++) {
            CellLayout cl;
            if (index < this.workspace.getChildCount()) {
                cl = (CellLayout) this.workspace.getChildAt(index);
            } else {
                cl = (CellLayout) this.hotseat.getChildAt(0);
            }
            if (cl.isWorkspacePage || cl.isHotseatLayout) {
                cl.clearBadges();
            }
        }
        SharedFolder folder = this.sharedFolder;
        int i = 0;
        while (i < folder.pagedView.getChildCount()) {
            View page = folder.pagedView.getPageAt(i);
            if (page instanceof FolderRecyclerView) {
                FolderRecyclerView view = (FolderRecyclerView) page;
                for (int j = 0; j < view.getChildCount(); j++) {
                    View child = view.getChildAt(j);
                    if ((child instanceof BubbleTextView) && !(((BubbleTextView) child).getShortcutInfo() instanceof FeatureInfo)) {
                        ((BubbleTextView) child).badgeView.clearBadge();
                    }
                }
            }
            i++;
        }
        refreshFolderIcons();
    }

    /**
     * A label match is discarded when its view carries no shortcut info, so callers only get views
     * backed by a shortcut.
     */
    private BubbleTextView findShortcutViewByLabel(String label) {
        LabelFinder finder = new LabelFinder<>(label);
        applyToAllViews(finder);
        BubbleTextView view = (BubbleTextView) finder.find();
        return (view == null || view.getShortcutInfo() == null) ? null : view;
    }

    public final BubbleTextView findCellShortcutView(int cellX, int cellY) {
        CellFinder finder = new CellFinder<>(cellX, cellY);
        applyToAllViews(finder);
        return (BubbleTextView) finder.find();
    }

    public final List<BubbleTextView> findBadgeViews(List<ComponentName> components) {
        BadgeFinder finder = new BadgeFinder<>(components);
        applyToAllViews(finder);
        return finder.views;
    }

    /**
     * Flags 15 are 1|2|4|8, so the search covers workspace pages, the hotseat, folder contents and
     * the hidden-apps list.
     */
    private List<BubbleTextView> getBadgeViews(ComponentName component) {
        BadgeFinder finder = new BadgeFinder<>(15, component);
        applyToAllViews(finder);
        return finder.views;
    }

    /**
     * Checks that every bit of flag is set; flags 5 pass for flag 1 and flag 4 but fail for flag
     * 2.
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Each flag bit picks a source: 1 for workspace pages, 2 for the hotseat, 4 for folder pages,
     * 8 for the hidden-apps list. Does nothing once the activity is destroyed.
     */
    public final void applyToAllViews(ViewVisitor visitor) {
        int i;
        if (!isDestroyed()) {
            int flags = visitor.flags();
            if (hasFlag(flags, 1)) {
                for (i = 0; i < this.workspace.getChildCount(); i++) {
                    CellLayout cl = (CellLayout) this.workspace.getChildAt(i);
                    if (cl.isWorkspacePage) {
                        cl.visitViews(visitor);
                    }
                }
            }
            if (hasFlag(flags, 2)) {
                ((CellLayout) this.hotseat.getChildAt(0)).visitViews(visitor);
            }
            if (hasFlag(flags, 4)) {
                // Each workspace or hotseat folder is looked up in the shared folder's pager by
                // its page index; a true result from visit stops only the scan of that folder
                // page, and the next folder is still visited.
                for (FolderInfo info : getAllShortcutInfos()) {
                    SharedFolder folder = this.sharedFolder;
                    View page = folder.pagedView.getPageAt(folder.getPageIndex(info));
                    if (page instanceof FolderRecyclerView) {
                        FolderRecyclerView view = (FolderRecyclerView) page;
                        int index = 0;
                        while (index < view.getChildCount()) {
                            if (visitor.visit(view.getChildAt(index))) {
                                break;
                            }
                            index++;
                        }
                    }
                }
            }
            // The hidden-apps list is searched only if its view exists, and a true result from
            // visit ends the whole walk.
            if (hasFlag(flags, 8) && this.hideAppsView != null) {
                HideRecyclerView view2 = (HideRecyclerView) this.hideAppsView.findViewById(R.id.apk);
                for (i = 0; i < view2.getChildCount(); i++) {
                    if (visitor.visit(view2.getChildAt(i))) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Without a folder, workspace pages are searched in order and the hotseat last; with a folder,
     * the lookup is delegated to the shared folder.
     */
    public final View findViewForItem(AppInfo info, FolderInfo folder) {
        View result;
        if (folder == null) {
            for (int i = 0; i < this.workspace.getChildCount(); i++) {
                result = ((CellLayout) this.workspace.getChildAt(i)).findItemView(info);
                if (result != null) {
                    return result;
                }
            }
            return this.hotseat.getLayout().findItemView(info);
        }
        result = this.sharedFolder.findItemView(info, folder);
        return result;
    }

    /**
     * Returns null after destruction. Without a folder, the page at cellScreen is tried first,
     * then every other page, then the hotseat; with cellScreen 2 the order is page 2, pages 0, 1,
     * 3 onward, then the hotseat. A negative cellScreen skips the first try.
     */
    public final View findViewInLayout(int cellCode, int cellScreen, FolderInfo folder) {
        View result;
        if (isDestroyed()) {
            result = null;
        } else if (folder != null) {
            SharedFolder openFolder = this.sharedFolder;
            // Folder searches match views by cellCode through the SharedFolder$8 predicate.
            result = openFolder.findViewMatching(folder, new SharedFolder$8(openFolder, cellCode));
        } else {
            if (cellScreen >= 0) {
                CellLayout layout = (CellLayout) this.workspace.getChildAt(cellScreen);
                if (layout != null) {
                    result = layout.findViewByCode(cellCode);
                    if (result != null) {
                        return result;
                    }
                }
            }
            for (int i = 0; i < this.workspace.getChildCount(); i++) {
                if (i != cellScreen) {
                    result = ((CellLayout) this.workspace.getChildAt(i)).findViewByCode(cellCode);
                    if (result != null) {
                        return result;
                    }
                }
            }
            result = this.hotseat.getLayout().findViewByCode(cellCode);
        }
        return result;
    }

    /**
     * Returns null when destroyed or when no page exists at pos; otherwise the first
     * WeatherClockWidget view on that page, if any.
     */
    public final View getWeatherClockAt(int pos) {
        if (isDestroyed()) {
            return null;
        }
        CellLayout layout = (CellLayout) this.workspace.getChildAt(pos);
        return layout != null ? layout.findWidgetView(WeatherClockWidget.class) : null;
    }

    /**
     * Deletes the dropped item from the model according to its type and returns false, without
     * touching the view, for any type other than AppInfo, FolderInfo or AppWidgetInfo.
     */
    public final boolean onDropItem(ItemInfo info, View view) {
        if (info instanceof AppInfo) {
            AppInfo shortcutInfo = (AppInfo) info;
            // A container of -1 deletes every item for the target component of the current user;
            // any other container deletes just this item.
            if (info.container != -1L) {
                ComponentUid.deleteItem(this, info);
            } else {
                ComponentUid.deleteItemsForComponent(this, shortcutInfo.getTargetComponent(), AppEntry.currentUser());
            }
            // Reorder animation is turned off while the shared folder updates, then turned back
            // on; inContainer is false exactly when the container is -1.
            if (info.isShared() || info.container == -1L) {
                this.sharedFolder.setAnimateReorderEnabled(false);
                SharedFolder sharedFolder = this.sharedFolder;
                boolean inContainer;
                if (info.container != -1L) {
                    inContainer = true;
                } else {
                    inContainer = false;
                }
                sharedFolder.updateItemInFolders(shortcutInfo, inContainer);
                this.sharedFolder.setAnimateReorderEnabled(true);
            }
        } else if (info instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) info;
            removeFolderIcon(folderInfo);
            ComponentUid.deleteFolderContents(this, folderInfo);
        } else if (info instanceof AppWidgetInfo) {
            final AppWidgetInfo widgetInfo = (AppWidgetInfo) info;
            bindAppWidgetItem(widgetInfo);
            ComponentUid.deleteItem(this, widgetInfo);
            final IconBadgeListener host = this.appWidgetHost;
            if (host != null && !widgetInfo.isCustomWidget()) {
                boolean deleteId;
                // The widget id is released on a background thread only for non-custom widgets
                // with a host whose restoreStatus has bit 1 clear.
                if ((widgetInfo.restoreStatus & 1) == 0) {
                    deleteId = true;
                } else {
                    deleteId = false;
                }
                if (deleteId) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public final void run() {
                            host.deleteAppWidgetId(widgetInfo.appWidgetId);
                        }
                    });
                }
            }
        } else {
            return false;
        }
        // The view is removed only after a successful delete, and only when both it and the
        // workspace exist.
        if (view != null && this.workspace != null) {
            this.workspace.removeItemView(view);
        }
        return true;
    }

    /**
     * isAnimating is cleared first and set again only by a reset.launcher.view extra, so it
     * reflects the latest intent alone.
     */
    @Override
    public void onNewIntent(Intent intent) {
        this.isAnimating = false;
        if (!isDestroyed()) {
            super.onNewIntent(intent);
            this.launchIntent = intent;
            if (this.launchIntent.getBooleanExtra("PREF_KEY_GDPR_NOTIFICATION_CLICKED", false)) {
                GdprConsentManager.showConsentDialog(this, GdprConsentManager.DialogStyle.AGREE_STYLE, ConfigReader.getString("", new String[]{"Application", "PrivacyPolicyURL"}), new GdprConsentManager.ConsentCallback() {
                    @Override
                    public final void onAccept() {
                        Analytics.logEvent("GDPR_Access_Gain");
                        GdprConsentManager.setGranted(true);
                    }

                    @Override
                    public final void onDecline() {
                        Analytics.logEvent("GDPR_Access_Decline");
                    }
                });
                Analytics.logEvent("GDPR_Access_Alert_Shown");
            }
            checkWhatsNew();
            GuideManager instance = GuideManager.getInstance();
            // Only when the guide listener is the settings activity is the default status
            // rechecked, and the new callback takes over as listener only while the guide is
            // active.
            if (instance.listener instanceof LauncherSettingsActivity) {
                instance.checkDefaultStatus(this);
                DefaultHomeCallback callback = new DefaultHomeCallback(this, false);
                if (instance.active) {
                    instance.listener = callback;
                }
            }
            if (this.launchIntent.hasExtra("show.set.default.source")) {
                showSetDefaultPrompt(SetAsDefaultManager.StatusSource.fromIndex(this.launchIntent.getIntExtra("show.set.default.source", 0)));
            }
            // During a drag the layout is reset and none of the home-intent handling below runs.
            if (this.dragController.isDragging()) {
                resetLayoutState();
            } else {
                SharedFolder openFolder = this.workspace.getOpenFolder();
                // Focused and not brought to front (FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                boolean focusedOnHome = this.hasFocus && (intent.getFlags() & 0x400000) != 4194304;
                // A MAIN action means the home screen was requested again: panels close, widget
                // adding stops and the workspace state resets.
                boolean alreadyOnHome = "android.intent.action.MAIN".equals(intent.getAction());
                boolean alreadyInTransition = this.workspace.isInTransition();
                boolean alreadyInAllApps = isAllAppsShowing();
                if (alreadyOnHome) {
                    getWindow().closeAllPanels();
                    this.addingWidget = false;
                    this.workspace.resetState();
                    openAllAppsSpringLoaded();
                    if (intent.getExtras() != null && intent.getExtras().containsKey("reset.launcher.view")) {
                        this.isAnimating = true;
                    } else {
                        HorizontalPage currentView = this.alertHelper.getCurrentView();
                        if (currentView instanceof ContentContainer) {
                            ((ContentContainer) currentView).needResume = true;
                        }
                        HorizontalPageJumper jumper = this.alertHelper;
                        if (!jumper.isEmpty()) {
                            jumper.switcher.finishSwitch(focusedOnHome);
                            jumper.notifyListeners(true);
                        }
                    }
                    // The extra is cleared on launchIntent once read, so the same intent does not
                    // queue the state twice; ALL_APPS wins when both extras are set.
                    if (this.launchIntent.hasExtra("show.all.apps") && this.launchIntent.getBooleanExtra("show.all.apps", false)) {
                        this.launchIntent.putExtra("show.all.apps", false);
                        this.pendingState = LauncherState.ALL_APPS;
                    } else if (this.launchIntent.hasExtra("show.search.layout") && this.launchIntent.getBooleanExtra("show.search.layout", false)) {
                        this.launchIntent.putExtra("show.search.layout", false);
                        this.pendingState = LauncherState.SEARCH;
                    }
                    View view = getWindow().peekDecorView();
                    if (!(view == null || view.getWindowToken() == null)) {
                        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The drawers scroll back to the top only when the activity did not already
                    // have focus.
                    if (!(focusedOnHome || this.allAppsView == null)) {
                        this.allAppsView.appList.scrollToTop();
                    }
                    if (!(focusedOnHome || this.allWidgetsView == null)) {
                        this.allWidgetsView.widgetsList.scrollToPosition(0);
                    }
                }
                // Returning to the default page needs a focused home press in WORKSPACE state with
                // no page movement, open folder, transition or all-apps drawer; animate is
                // therefore always true here.
                if (alreadyOnHome && focusedOnHome && this.state == LauncherState.WORKSPACE && !this.workspace.isPageMoving() && openFolder == null && !alreadyInTransition && !alreadyInAllApps) {
                    final boolean animate = focusedOnHome;
                    this.workspace.post(new Runnable() {
                        @Override
                        public final void run() {
                            // The check is repeated inside the posted runnable because the
                            // activity may be destroyed before it runs.
                            if (!ActiveSession.this.isDestroyed() && (ActiveSession.this.welcomeScreen == null || WelcomeScreen.shouldShow())) {
                                ActiveSession.this.workspace.moveToDefaultScreen(animate);
                            }
                        }
                    });
                }
                if (LauncherFloatWindowManager.getInstance().isShowing()) {
                    LauncherFloatWindowManager.getInstance().onDetach();
                }
                if (LauncherFloatWindowManager.getInstance().tipView != null) {
                    LauncherFloatWindowManager.getInstance().dismissTipView();
                }
                // A running animation is dismissed, and the gesture-guide trigger is disabled
                // before that.
                if (this.animationController.isAnimating()) {
                    getGestureGuideTrigger().triggerEnabled = false;
                    this.animationController.dismiss(true);
                }
                EventBus.post("finish_clear_default_activity");
            }
        }
    }

    /**
     * Pages are restored in pageOrder order after the superclass restore; any exception from
     * either step is logged and not rethrown, so a failed restore leaves the remaining pages
     * unrestored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            for (Integer page : this.pageOrder) {
                int pageIndex = page;
                this.workspace.restorePage(pageIndex);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
