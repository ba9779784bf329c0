/*
 * Part of the home-screen activity: it turns named bus events into home-screen updates, tracks one
 * launcher state, plays a pending boost animation on the boost icon, and shows guides and a
 * floating promotion on the default page. Changes go through setState, which compares the old and
 * new state and runs enter-workspace or leave-workspace work only when crossing into or out of
 * WORKSPACE. Entering the workspace calls switchScreen(SECOND, …), and switchScreen calls
 * showDefaultPageGuide when the current page is the default page. The fields workspace,
 * windChimes, gestureGuide, cleanCenterGuide and the state value are read across these paths, and
 * the inner WorkspaceTouchBlocker reads that same state to decide whether to block touches on the
 * drag layer.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CleanCenterView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideRecyclerView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Besides the listener callbacks shown here (onEvent, onFlashlightChanged, onBoostReset), the
 * class exposes state control through setState/isState and screen-switch handling through
 * switchScreen, which other code calls with a DragDirection constant.
 */
public class ActiveSession extends BaseDialogActivity
    implements View.OnClickListener,
    View.OnLongClickListener, View.OnTouchListener, Workspace.Callbacks, EventListener,
    FlashlightListener, CleanerManager.ConfigChangeListener, PageEventNotifier.PageEventListener, PagedView.WorkspacePageListener, ShakeDetector.ShakeListener, DragController.DragListener, ComponentUid.ModelCallbacks, ComponentUid.ItemBindListener, OnDataChangedListener, WelcomeHost
{
    private static int PRESS_DELAY_MS = 500;
    private static int DEFAULT_COUNT = 5;

    /**
     * Every value the state field can hold; the code here treats WORKSPACE specially, and MOMENT
     * only changes whether switchScreen is asked to delay the wind chimes.
     */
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
        MOMENT,
    }

	View contentView;
    public ComponentUid model;
    LauncherRootView rootView;

    public SpringLoadedPage contentHelper;
    public AllAppsContainerView allAppsContainerView;
    public Workspace workspace;
    public DragController dragController;
    public Hotseat hotseat;
    private LauncherTransitionController animationController;
    public AdvancedPageIndicator pageIndicator;
    MenuPanel menuPanel;

    private LayoutInflater inflater;

    TransitionEffect transitionEffect;
    /**
     * Starts as WORKSPACE, so a first setState(WORKSPACE) is ignored and the first change to any
     * other state runs the leave-workspace steps.
     */
    public LauncherState state = LauncherState.WORKSPACE;

    /**
     * Reads the outer state field on each call, so its answers follow setState without any extra
     * wiring.
     */
    TouchBlocker touchBlocker = new WorkspaceTouchBlocker();

    boolean isPermissionFetcherOpen = false;
    public ItemProvider itemProvider;
    private boolean pendingRefresh = false;

    public PageNavigator pageNavigator = new PageNavigator();

    /**
     * -1 means no page is pending; the clean-center event resets it to -1 before adding or
     * removing that page.
     */
    public int pendingPageIndex = -1;

    private boolean gridLoaded = false;
    public boolean allowDrop = true;

    CleanCenterGuideView cleanCenterGuide;

    public SharedFolder sharedFolder;

    public HideAppsFeatureView hidePage;

    public CleanCenterView cleanCenterView;

    private DesktopTipsController desktopTipsController;

    public WindChimesContainer windChimes;

    private GestureGuideTriggerView gestureGuide;
    private ChargingScreenGuideView chargingScreenGuide;

    public WallpaperLayout wallpaperLayout;

    public AlternativeDropTargetBar dropTargetBar;

    public DragLayer dragLayer;
    public PageController pageController;
    public GuideController guideController;
    private WelcomeScreen backPressHandler2;
    private boolean hasQsbBar;

    HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();
    /**
     * Set back to true on each user-present event.
     */
    boolean firstLaunch = true;
     /**
      * Dispatches on the action string. Most cases return directly; only "avatar_icon_changed" and
      * "launcher_refresh_default_page" break out of the switch and reach the trailing default-page
      * and page-indicator refresh. Unknown actions and "notification_boost_end" do nothing. The
      * obj argument is read only by the badge, icon-pack, boost-plus and feature-badge cases, so
      * those need a non-null event.
      */
     @Override
    public final void onEvent(String action, Event obj)
    {
        switch (action)
        {
            case "wallpaper.feature.used":
            {
                // The tag of the found view is cast to FeatureInfo and the view to BubbleTextView,
                // so whatever this lookup returns must be of those types.
                View v = findViewInLayout(2, -1, null);
                if (v != null)
                {
                    final BubbleTextView textView = (BubbleTextView) v;
                    final FeatureInfo ai = (FeatureInfo) v.getTag();
                    final WidgetLoader iconSet = AppEnvironment.getInstance().labelLoader;
                    final UserHandleCompat user = UserHandleCompat.myUserHandle();
                    // The icon is read from the feature info only inside the callback, after the
                    // asynchronous load for this component and user, so the text view gets the
                    // freshly loaded bitmap.
                    iconSet.loadIconAsync(new ComponentName("feature", "wallpaper"), user, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Bitmap icon = ai.getIcon(iconSet);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
                            textView.setIcon(drawable);
                        }
                    });
                }
                return;
            }
            case "notification_set_wallpaper":
            {
                // Milliseconds since the stored timestamp. With no stored value the default 0
                // makes elapsed equal to the full current time, which is far above the threshold.
                long elapsed = System.currentTimeMillis() - LauncherPrefs.get(PrefFile.MAIN).getLong("set_recommend_wallpaper", 0L);
                boolean used = LauncherPrefs.get(PrefFile.MAIN).getBoolean("uses_recommend_wallpaper", false);
                new StringBuilder("NOTIFICATION_SET_WALLPAPER u == ").append(used).append("  t == ").append(elapsed);

                if (used)
                {
                    // Threshold of 5000 ms. Example: stored 10000, now 16000 gives elapsed 6000,
                    // which is above 5000, so the "used" flag is cleared; at elapsed 4000 it stays
                    // set.
                    int minInterval = 5 * 1000;
                    if (elapsed > minInterval)
                    {
                        LauncherPrefs.get(PrefFile.MAIN).putBoolean("uses_recommend_wallpaper", false);
                    }
                }
                // Runs whether or not the flag was cleared.
                applyWallpaperScrollable(getIntent());
                return;
            }
            // Both config actions share one path: refresh the chimes if they exist, request icons,
            // report once, reload config, then reload the tips.
            case "hs.commons.config.CONFIG_LOAD_FINISHED":
            case "hs.commons.config.CONFIG_CHANGED":
            {
                // The chimes refresher is queued only when ensureWindChimes yields a container;
                // otherwise that step is skipped and the rest still runs.
                if (ensureWindChimes() != null)
                {
                    postOrQueue(new ChimesRefresher(this), false);
                }
                requestIconLoad(8);

                // 上传 icon pack tag，每个用户只会报一次
                LauncherPrefs.get(PrefFile.MAIN).runOnce(() -> Analytics.logEventWithParams("IconPack_User",
                        new String[]{"Type", ConfigReader.getString("", new String[]{"SegmentName"})}), "IconPack_User");

                // The config is reloaded before the tip controllers below re-read their settings.
                LauncherConfig.reload();

                // Dereferenced without a null check, so the tips controller must be set before any
                // config event arrives.
                DesktopTipsController tipsController = this.desktopTipsController;
                tipsController.pageTip.reload();
                tipsController.dockTip.reload();
                tipsController.iconTip.refresh();
                return;
            }
            // Listeners are notified and the status icon is refreshed before the indicator is
            // recolored.
            case "icon_settings_changed":
                notifyListeners();
                StatusIconUpdater.update(this, DeviceStatus.getInstance().getStatus(), true);
                if (pageIndicator != null){
                    // -16777216 is opaque black (0xFF000000). In that case the indicator takes the
                    // fallback color; any other font color gives opaque white (-1, 0xFFFFFFFF).
                    if (ColorUtils.getFontColor() == -16777216){
                        pageIndicator.setIndicatorColor(ColorUtils.getFallbackColor());
                    }else {
                        pageIndicator.setIndicatorColor(-1);
                    }
                }
                return;

            case "notification.badge.enable.closed":
                clearBadges();
                return;


            case "notification.package.badge.enable.changed":
            {
                // The package and class names identify which badge observer to update; the class
                // name is passed on even when null.
                String pn = obj.getString("key_badge_package_name");
                String cn = obj.getString("key_badge_class_name");
                obj.getInt("key_badge_enable_changed_content_type");
                updateBadgeObserver(pn, cn);
                return;
            }
            case "notification.badge.count.update":
            {
                String pn = obj.getString("key_badge_package_name");
                String cn = obj.getString("key_badge_class_name");
                // A count is applied only when a package name is present; the class name may still
                // be null when it is passed to createComponent.
                if (pn != null)
                {
                    int value = obj.getInt("badge_count");
                    updateBadgeNum(ComponentUtils.createComponent(pn, cn), value);
                }
                return;
            }

            case "should_show_search":
            {
                String s = "";
                // The query comes from the search bar's trending word only when the drop-target
                // bar's normal view is a SearchBar; otherwise the search starts with the initial
                // empty string.
                if (dropTargetBar.getNormalView() instanceof SearchBar){
                    s = ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord();
                }
                startSearch2(s, false, false);
                return;
            }
            case "icon_pack_updated_icons":
            {
                // Each array entry is cast to IconPackEntry, so a wrong element type throws here.
                // An empty array posts no task.
                Object[] obs = obj.getArray("updated_icons");
                List<IconPackEntry> iconPackInfoList = new ArrayList<IconPackEntry>(obs.length);
                for (Object ob : obs)
                {
                    iconPackInfoList.add((IconPackEntry) ob);
                }
                int size = iconPackInfoList.size();
                if (size != 0){
                    model.post(new IconPackUpdateTask(this, iconPackInfoList));
                }
                return;
            }
            case "search.show.on.home.setting.changed":
            {
                // The home search bar simply follows the current setting each time this event
                // fires.
                if (SearchPrefs.isShowOnHome())
                {
                    showSearchBar();
                }
                else
                {
                    hideSearchBar();
                }
                return;
            }
            case "clean_center_changed":
            {
                pendingPageIndex = -1;

                // Nothing changes while the activity is destroyed or before the workspace has any
                // screen.
                if (!isDestroyed() && !workspace.getScreenOrder().isEmpty()){
                    // updateStateFlag decides whether the clean-center page should exist. The page
                    // is added when it is missing and wanted, removed when it is present and
                    // unwanted, and left alone otherwise.
                    if (!workspace.hasCleanCenterPage() && updateStateFlag()){
                        workspace.addCleanCenterPage();
                        checkDestroyed();
                    }else if (workspace.hasCleanCenterPage() && !updateStateFlag()){
                        workspace.removeCleanCenterPage();
                    }
                }
                return;
                
            }
            case "launch_boost_plus":
            {
                // The event must carry the source view under "src_button"; it is cast to View.
                View src = (View) obj.getObject("src_button");
                startBoostPlusActivity(src);
                return;
            }
            case "notification.featrue.badge.changed":
            {
                // The feature type picks both the folder that may hold the feature and the icon
                // view inside it. A null badge falls back to that feature's default badge.
                int flag = obj.getInt("badge_feature_type");
                BadgeInfo badge = (BadgeInfo) obj.getObject("badge_info_object");
                FolderInfo folderInfo = ComponentUid.findFolderForFeature(flag);

                View v = findViewInLayout(flag, -1, folderInfo);
                if (v != null)
                {
                    BubbleTextView textView = (BubbleTextView) v;
                    textView.setBadgeInfo(badge != null ? badge : FeatureInfo.getDefaultBadge(flag));
                }

                // The folder icon is refreshed too, so its own badge reflects the changed child.
                if (folderInfo != null)
                {
                    FolderIcon folderIcon = findFolderIcon(folderInfo);
                    if (folderIcon != null)
                    {
                        folderIcon.updateBadge();
                    }
                }
                return;
            }
            case "desktop_grid_changed":
            {
                hasQsbBar = true;
                LauncherPrefs.get(PrefFile.MAIN).getString("desktop_grid", "");
                sharedFolder.updateIconSizes();
                
                // The hide-apps page may not exist yet; when it does, its grid takes the new
                // column count from the device profile.
                if (hidePage != null)
                {
                    HideRecyclerView recyclerView = (HideRecyclerView) hidePage.findViewById(R.id.apk);
                    HideAppsAdapter adapter = (HideAppsAdapter) recyclerView.getAdapter();
                    adapter.gridHelper.setColumnCount(AppEnvironment.getInstance().deviceProfile.hideAppsColumns);
                }

                // The loading view is shown before the reload starts, and GridRefreshTask runs
                // once the reload finishes.
                showLoadingView();
                ComponentUid.reload(this, new GridRefreshTask(this));
                return;
            }
            case "hotseat_app_label_visibility_changed":
            {
                hotseat.updateLabelVisibility();
                return;
            }
            case "user_present":
            {
                // Resets the launch flag and the present-timer timestamp before updateAutoAdvance
                // reads them.
                firstLaunch = true;
                PresentTimer.setTimestamp(0L);
                updateAutoAdvance();
                return;
            }
            case "selling_point_img_download_success":
            {
                playSellingPointAlert();
                return;
            }
            case "all_apps_icon_changed":
            {
                // When the all-apps icon is on screen, only its bitmap is rebuilt and applied in
                // place, then the method returns; otherwise the whole model is force-reloaded.
                View v = findViewInLayout(19, -1, null);
                if (v != null)
                {
                    BubbleTextView textView = (BubbleTextView) v;
                    ShortcutInfo itemInfo = (ShortcutInfo) textView.getTag();
                    itemInfo.iconBitmap = FeatureInfo.getIconBitmap(this, "all.apps", UserHandleCompat.myUserHandle());
                    textView.applyFromShortcutInfo(itemInfo, AppEnvironment.getInstance().labelLoader, false);
                    return;
                }
                AppEnvironment.getInstance().model.forceReload();
                return;
            }
            case "avatar_icon_changed":
            {
                // Same in-place update as the all-apps case, but this case breaks instead of
                // returning, so the default-page refresh below also runs.
                View v = findViewInLayout(34, -1, null);
                if (v != null)
                {
                    BubbleTextView textView = (BubbleTextView) v;
                    ShortcutInfo itemInfo = (ShortcutInfo) textView.getTag();
                    itemInfo.iconBitmap = FeatureInfo.getIconBitmap(this, "zmoji", UserHandleCompat.myUserHandle());
                    textView.applyFromShortcutInfo(itemInfo, AppEnvironment.getInstance().labelLoader, false);
                }
                else
                {
                    AppEnvironment.getInstance().model.forceReload();
                }
                break;
            }
            // Does no work of its own; the break leads to the trailing default-page refresh.
            case "launcher_refresh_default_page":
            {
                break;
            }
            case "notification_boost_end":
            default:
            {
                return;
            }
        }

        // Reached only through a break; the null check covers events that arrive before the
        // workspace exists.
        if (workspace != null)
        {
            workspace.updateDefaultPage();
            workspace.updatePageIndicator();
        }
    }

    /**
     * Shows a guide only when a selling-point id is stored and the config holds a non-empty alert
     * type under that id. valueOf throws on a name that is not a GuideType, and that exception,
     * like any other here, is caught, so nothing is shown.
     */
    final void playSellingPointAlert()
    {
        String id = LauncherPrefs.get(PrefFile.SELLING_POINT).getString("selling_point_id", (String) null);
        if (!TextUtils.isEmpty(id))
        {
            try
            {
                String section = "SELLING_POINT_THEME";
                String[] path = {"Application", "SellingPointAlert", id, "AlertType"};
                String type = ConfigReader.getString(section, path);
                if (!TextUtils.isEmpty(type))
                {
                    GuideManager.getInstance().show(this, GuideManager.GuideType.valueOf(type), new Object[0]);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    private static final AtomicInteger idGenerator = new AtomicInteger(1);

    /**
     * Plain equality against the current state; no transition side effects.
     */
    public final boolean isState(LauncherState launcherState)
    {
        return state == launcherState;
    }

    /**
     * The transition is logged before the checks, so ignored calls still appear in the log. The
     * early return means the enter and leave steps run only on a real change of state.
     */
    public final void setState(LauncherState launcherState)
    {
        LauncherLog.log("mState: " + state + " -> new state: " + launcherState);

        if (isDestroyed() || state == launcherState)
        {
            return;
        }

        final LauncherState oldState = state;
        state = launcherState;
        final LauncherState newState = state;
        // Entering the workspace from any other state. The whole block is skipped while the page
        // navigator holds a pending navigation.
        if (oldState != LauncherState.WORKSPACE
                && newState == LauncherState.WORKSPACE)
        {
            if (!pageNavigator.hasPending())
            {
                // The enter hook runs when no welcome handler is set, or when the welcome screen
                // should still be shown.
                if (backPressHandler2 == null || WelcomeScreen.shouldShow())
                {
                    LauncherUtils.onEnterWorkspace(this);
                }
                
                OccasionManager.getInstance().addOccasion(new SetDefaultLauncherPrompt());
                // False only when coming back from MOMENT. It is passed on as isThemeTransition
                // and forwarded to showWindChimes. Example: MOMENT to WORKSPACE calls
                // switchScreen(SECOND, false); ALL_APPS to WORKSPACE calls switchScreen(SECOND,
                // true).
                boolean needDelay = !(LauncherState.MOMENT == oldState);
                switchScreen(DragDirection.SECOND, needDelay);
            }
        }
        
        // Leaving the workspace. A move between two non-workspace states runs neither this block
        // nor the one above.
        if (oldState == LauncherState.WORKSPACE
                && newState != LauncherState.WORKSPACE)
        {
            LauncherUtils.onLeaveWorkspace(this);

            // Only the workspace calls are guarded; hiding the chimes and the guides runs even
            // after destruction.
            if (!isDestroyed())
            {
                workspace.stopScroll(true);
                workspace.hideTips(true);

                if (workspace.dropTipView != null)
                {
                    workspace.dropTipView.dismiss();
                }
                if (workspace.pageTipView != null)
                {
                    workspace.pageTipView.dismiss();
                }
            }

            hideWindChimes();

            hideGuideViews();
        }
    }

    @Override
    public final void onFlashlightChanged()
    {
        if (canShowDialog())
        {
            playPendingAnimation();
        }
    }

    /**
     * Takes the pending boost from CleanerManager and clears it before use. Each pending boost is
     * therefore used at most once, and it is dropped if no boost icon is found.
     */
    private void playPendingAnimation()
    {
        // Uses the inverse of setState's welcome condition: with a welcome handler present and no
        // welcome screen due, nothing is consumed.
        if (backPressHandler2 != null && !WelcomeScreen.shouldShow())
        {
            return;
        }

        final CleanerManager cm = CleanerManager.getInstance();
        final BoostInfo info = cm.pendingBoost;
        cm.pendingBoost = null;
        if (info != null)
        {
            // One-element out parameter; findBoostIcon writes the page index of the boost icon
            // into it.
            int[] indexOut = new int[1];
            AnimatedBubbleTextView view = (AnimatedBubbleTextView) workspace.findBoostIcon(indexOut);
            if (view != null)
            {
                CleanerManager.getInstance().markBoostShown(info, false);
                
                switch (info)
                {
                    case Cpu:
                    {
                        // The temperature is truncated to an int before any unit conversion, so
                        // 45.7 becomes 45 and Fahrenheit is computed from 45.
                        int temp = (int) DeviceStatus.getInstance().getCpuTemperature();
                        String s;
                        if (TemperatureUnit.isFahrenheit())
                        {
                            int f = (int) LauncherUtils.celsiusToFahrenheit((float) temp);
                            s = f + getString(R.string.by6);
                        }
                        else
                        {
                            s = temp + getString(R.string.by5);
                        }
                        String tempText = getString(R.string.kn);
                        tempText = String.format(tempText, s);
                        view.setText(tempText);
                        break;
                    }
                    case Boost:
                    {
                        view.setText(getString(R.string.km));
                        break;
                    }
                    // Other boost kinds keep the icon's current text but still get the font change
                    // and the pulse.
                    default:
                    {
                        break;
                    }
                }

                view.setTypeface(FontUtils.getTypeface(FontUtils.FontType.CUSTOM_FONT_SEMIBOLD));

                view.getAnimatedIcon();
                // The animating info stays set for the whole pulse and is cleared in the end
                // listener together with the text reset.
                HomeSpinState.setAnimatingInfo(info);
                
                view.invalidate();

                final Animator pulse = ViewAnimations.pulse(view);
                pulse.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // The icon is looked up again at the end instead of reusing the captured
                        // view, and nothing happens if it is gone.
                        AnimatedBubbleTextView boostView = (AnimatedBubbleTextView) workspace.findBoostIcon((int[]) null);
                        if (boostView != null)
                        {
                            boostView.getAnimatedIcon();

                            HomeSpinState.setAnimatingInfo((BoostInfo) null);
                            
                            boostView.setText(FeatureInfo.getTitle(ActiveSession.this, "boost"));
                            boostView.invalidate();
                        }
                    }
                });

                // When the boost icon sits on another page, the workspace snaps there first and
                // the pulse starts only when that transition ends, so it plays on the page being
                // shown.
                if (workspace.getCurrentPage() != indexOut[0])
                {
                    workspace.snapToPage(indexOut[0], new TransitionHandler()
                    {
                        @Override
                        public void onTransitionEnd()
                        {
                            pulse.start();
                        }
                    });
                }
                else
                {
                    pulse.start();
                }
            }

        }
    }

    @Override
    public final void onBoostReset()
    {
        if (isDestroyed()){
            return;
        }
        
        AnimatedBubbleTextView view = (AnimatedBubbleTextView) workspace.findBoostIcon((int[]) null);
        if (view != null)
        {
            view.getAnimatedIcon();
            HomeSpinState.setAnimatingInfo((BoostInfo) null);
            view.setText(FeatureInfo.getTitle(this, "boost"));
            view.invalidate();
        }
    }

    /**
     * Takes a DragDirection constant. FIRST and SECOND handle the chimes and the default-page
     * guide; THIRD hides the chimes and guides; FOURTH restores them. Any direction except FOURTH
     * then records whether the current page is the default one. Other ints only record that flag.
     */
    public final void switchScreen(final int direction, final boolean isThemeTransition)
    {
        switch (direction)
        {
            case DragDirection.FIRST:
            case DragDirection.SECOND:
            {
                switch (direction){
                    case DragDirection.FIRST:
                        // FIRST refreshes the chimes with no delay; SECOND shows them, passing
                        // isThemeTransition through.
                        updateWindChimes(0L);
                        break;
                    case DragDirection.SECOND:
                        showWindChimes(isThemeTransition, true);
                        break;
                    default:
                        break;
                }
                // On the default page the guide logic runs, and a gesture guide that has already
                // started is made visible again.
                if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage())
                {
                    showDefaultPageGuide();
                    if(gestureGuide != null && gestureGuide.guideStarted){
                        gestureGuide.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            case DragDirection.THIRD:
            case DragDirection.FOURTH:
            {
                switch (direction) {
                    case DragDirection.THIRD:
                    {
                        String tag = WindChimesContainer.TAG;
                        // The chimes are hidden only while showing: the queued 1003 message is
                        // removed, the view goes transparent and gone, and 1006 is posted after
                        // 300 ms. The shown event is logged whenever chimes are ready and enabled,
                        // even if they were not showing.
                        if (isWindChimesReady() && MomentSettings.isWindChimesEnabled()) {
                            WindChimesContainer chimes = this.windChimes;
                            if (chimes.isShowing) {
                                if (chimes.handler.hasMessages(1003)) {
                                    chimes.handler.removeMessages(1003);
                                }
                                chimes.setAlpha(0.0F);
                                chimes.setVisibility(View.GONE);
                                chimes.handler.sendEmptyMessageDelayed(1006, 300L);
                            }
                            Analytics.logEvent("Desktop_WindChime_Shown");
                        }
                        // The clean-center guide is scheduled when all its preconditions hold and
                        // hidden otherwise.
                        if (isCleanCenterGuideShowable()) {
                            cleanCenterGuide.scheduleShow(cleanCenterView.getFeatureIcon());
                        } else {
                            cleanCenterGuide.hide(true);
                        }

                        // Even in THIRD, the default page still runs the guide logic; any other
                        // page hides all guide views.
                        if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage()) {
                            showDefaultPageGuide();
                            break;
                        }
                        hideGuideViews();
                        break;
                    }
                    case DragDirection.FOURTH:
                    {
                        // FOURTH tells the guide the user is back on the desktop and shows the
                        // chimes with both flags false.
                        if (isCleanCenterGuideShowable()) {
                            cleanCenterGuide.onBackToDesktop();
                        }
                        String tag = WindChimesContainer.TAG;
                        showWindChimes(false, false);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            default:
                break;
        }

        // The stored flag is true exactly when the current page equals the default page; FOURTH
        // leaves it unchanged.
        if (direction != DragDirection.FOURTH)
        {
            if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage())
            {
                PageStateStore.getInstance().putBoolean("back_to_default_page", true);
            }
            else
            {
                PageStateStore.getInstance().putBoolean("back_to_default_page", false);
            }
        }

    }

    /**
     * 在最上层添加一个 View
     */
    public void addOverlay(View overlay)
    {
        // -1 is MATCH_PARENT for both sides, so the overlay covers the root; inset mode NONE is
        // set on its params.
        InsettableFrameLayout.LayoutParams params = new InsettableFrameLayout.LayoutParams(-1, -1);
        params.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.NONE;
        rootView.addView(overlay, params);
    }

    /**
     * Counterpart of addOverlay; the caller keeps the view reference needed to remove it.
     */
    public void removeOverlay(View overlay)
    {
        rootView.removeView(overlay);
    }
    
    /**
     * The drop-target view is added full size to the root view and taken out again by
     * removeDropTargetBar.
     */
    public final void addDropTargetBar(DropTargetInfo dropTargetInfo)
    {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(dropTargetInfo, lp);
    }

    public final void removeDropTargetBar(final DropTargetInfo view)
    {
        rootView.removeView(view);
    }

    /**
     * Int constants 1 to 4 that switchScreen switches on. copyValues returns a clone, so callers
     * cannot change the shared array.
     */
    public static final class DragDirection
    {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
        
        private static final int[] VALUES = new int[]
            {
                FIRST, SECOND, THIRD, FOURTH
            };
        
        public static int[] copyValues()
        {
            return (int[]) VALUES.clone();
        }

        protected DragDirection()
        {
        }
    }

    /**
     * Two independent parts. A gesture or app-drawer guide runs unless the trigger view is already
     * visible, and a floating promotion runs when its topic flag is on, the network check passes
     * and all apps is not showing.
     */
    private void showDefaultPageGuide()
    {

        int visitCount = LauncherPrefs.get(PrefFile.MAIN).getInt("default.screen.visit.count");
        String desc = String.format(Locale.US, "%d-th time visiting default page", visitCount);

        // A visible trigger means a guide is already on screen, so no new one is picked.
        if (getGestureGuideTrigger().getVisibility() != View.VISIBLE)
        {
            if (DesktopGuideHelper.shouldShowAppDrawerGuide(this, visitCount))
            {
                DesktopGuideHelper.showAppDrawerGuide(this);
            }
            else
            {
                GuideManager.GuideType type = DesktopGuideHelper.getGuideToShow(this, visitCount);
                if (type != null)
                {
                    GestureGuideTriggerView guideView = gestureGuide;
                    new StringBuilder("showCleanCenterGuide ").append(type);
                    if (type != null && GestureGuideTriggerView.getTipType(type) != null)
                    {
                        Analytics.logEventWithParams("Desktop_Tips_Showed", new String[]{"Type", GestureGuideTriggerView.getTipType(type)});
                    }
                    // The guide content is inflated lazily; the second check inside the start
                    // branch covers the same case.
                    if (guideView.guideContent == null)
                    {
                        guideView.inflateGuideContent();
                    }
                    LauncherPrefs.get(PrefFile.MAIN).putBoolean("DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", true);
                    // The shown duration restarts at zero and the show time is taken from now on
                    // each display.
                    guideView.shownDuration = 0L;
                    guideView.showTime = System.currentTimeMillis();
                    guideView.setVisibility(View.VISIBLE);
                    // The four-step animation is built and started once per view. Each step runs
                    // between two consecutive STEP_VALUES entries with factors 1.0, 1.1, 1.6 and
                    // 1.2, and guideStarted stops it from restarting.
                    if (!guideView.guideStarted)
                    {
                        if (guideView.guideContent == null)
                        {
                            guideView.inflateGuideContent();
                        }
                        ValueAnimator step1 = guideView.createStepAnimator(GestureGuideTriggerView.STEP_VALUES[0], GestureGuideTriggerView.STEP_VALUES[1], 1.0F);
                        ValueAnimator step2 = guideView.createStepAnimator(GestureGuideTriggerView.STEP_VALUES[1], GestureGuideTriggerView.STEP_VALUES[2], 1.1F);
                        ValueAnimator step3 = guideView.createStepAnimator(GestureGuideTriggerView.STEP_VALUES[2], GestureGuideTriggerView.STEP_VALUES[3], 1.6F);
                        ValueAnimator step4 = guideView.createStepAnimator(GestureGuideTriggerView.STEP_VALUES[3], GestureGuideTriggerView.STEP_VALUES[4], 1.2F);
                        guideView.animatorSet = new AnimatorSet();
                        guideView.animatorSet.playSequentially(step1, step2, step3, step4);
                        guideView.animatorSet.start();
                        guideView.guideStarted = true;
                    }
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("unordered_screen_off");
                    filter.addAction("android.intent.action.USER_PRESENT");
                    // Any earlier receiver is unregistered before the new one is registered, so
                    // the view holds at most one.
                    if (guideView.screenReceiver != null)
                    {
                        ReceiverUtils.unregister(AppContext.get(), guideView.screenReceiver);
                        guideView.screenReceiver = null;
                    }
                    guideView.screenReceiver = new GestureGuideScreenReceiver(guideView);
                    ReceiverUtils.register(AppContext.get(), guideView.screenReceiver, filter);
                }
            }
        }

        final String sourceId = "topic-1536724241717-669";
        final String tag = "floatguide_on_desk";
        final boolean defaultValue = false;
        // The topic flag defaults to false when no value is configured.
        boolean show = TopicConfig.getBoolean(sourceId, tag, defaultValue);
        if (show && NetworkUtils.isConnectedToNetworkType(-1)
                && !isAllAppsShowing())
        {
            GamePromotionDesktopView gamePromotionView = getGamePromotionView();

            // An already created promotion is shown again while its elapsed time is at most 30000
            // ms and it has been closed fewer than 3 times. Example: 30000 ms with 2 closes is
            // shown; 30001 ms, or 3 closes, hides it and marks it as not showing.
            if (gamePromotionView != null && gamePromotionView.isCreated)
            {
                if (gamePromotionView.elapsedTime <= 30000L && gamePromotionView.closeCount < 3L)
                {
                    gamePromotionView.setAlpha(1.0F);
                    gamePromotionView.showTime = System.currentTimeMillis();
                    gamePromotionView.animationView.setProgress(0.0F);
                    gamePromotionView.animationView.Y();
                    if (!TextUtils.isEmpty(gamePromotionView.getShowingTypeString()))
                    {
                        ClickTracker.reportFloatGuideFrom(ClickTracker.TrackAction.SHOW, ClickTracker.getPromotionName(gamePromotionView.promotionType), ClickTracker.TrackTarget.DESKTOP);
                    }
                    gamePromotionView.setVisibility(View.VISIBLE);
                }
                else
                {
                    gamePromotionView.hide();
                    ClickTracker.setPromotionShowing(gamePromotionView.promotionType, false);
                }
            }
            else
            {
                String key = ClickTracker.pickPromotionToShow();
                // A new promotion is created only when a key was picked, the view exists and it
                // has not been created yet.
                if (!TextUtils.isEmpty(key) && gamePromotionView != null && !gamePromotionView.isCreated)
                {
                    gamePromotionView.promotionType = key;
                    // Layout inflation and listener setup happen only once per view, guarded by
                    // isInflated.
                    if (!gamePromotionView.isInflated)
                    {
                        View content = LayoutInflater.from(gamePromotionView.getContext())
                                .inflate(R.layout.ht, gamePromotionView, true);
                        gamePromotionView.animationView = (LottieAnimationView) content.findViewById(R.id.afy);
                        gamePromotionView.setupViews();
                        // If the composition load is refused with RejectedExecutionException, the
                        // error is reported and setup continues with the close button.
                        try
                        {
                            gamePromotionView.compositionTask = AnimationComposition.Loader.fromAsset(gamePromotionView.getContext(),
                                    ClickTracker.getAnimationAsset(gamePromotionView.promotionType), new PromotionCompositionListener(gamePromotionView));
                            gamePromotionView.animationView.setOnClickListener(new PromotionClickListener(gamePromotionView));
                            gamePromotionView.animationView.l();
                            // Only promotion type "1" is shifted 10 dp to the right.
                            if ("1".equals(gamePromotionView.promotionType))
                            {
                                gamePromotionView.animationView.setTranslationX(DisplayUtils.dpToPx(10.0F));
                            }
                        }
                        catch (RejectedExecutionException e)
                        {
                            CrashLog.report(e);
                        }
                        ImageView closeView = (ImageView) content.findViewById(R.id.afz);
                        closeView.setBackground(DrawableUtils.createRoundDrawable(gamePromotionView.getResources()
                                .getColor(R.color.by), DisplayUtils.dpToPx(10.0F), true));
                        closeView.setOnClickListener(new PromotionCloseClickListener(gamePromotionView));
                        // Kept invisible until the visibility is set below, after the counters and
                        // receiver are in place.
                        gamePromotionView.setVisibility(View.INVISIBLE);
                        gamePromotionView.isInflated = true;
                    }
                    // A new promotion starts with zero elapsed time and zero closes, so it passes
                    // the limits of the reshow branch.
                    gamePromotionView.showTime = System.currentTimeMillis();
                    gamePromotionView.elapsedTime = 0L;
                    gamePromotionView.closeCount = 0L;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("unordered_screen_off");
                    // The previous screen-off receiver is replaced, not stacked.
                    if (gamePromotionView.screenOffReceiver != null)
                    {
                        ReceiverUtils.unregister(AppContext.get(), gamePromotionView.screenOffReceiver);
                        gamePromotionView.screenOffReceiver = null;
                    }
                    gamePromotionView.screenOffReceiver = new PromotionScreenOffReceiver(gamePromotionView);
                    ReceiverUtils.register(AppContext.get(), gamePromotionView.screenOffReceiver, filter);
                    // From now on, visits take the reshow branch above instead of creating the
                    // promotion again.
                    gamePromotionView.isCreated = true;
                    gamePromotionView.setVisibility(View.VISIBLE);
                    gamePromotionView.setAlpha(1.0F);
                    gamePromotionView.animationView.Y();
                    // CREATE and SHOW are reported only when the view gives a non-empty
                    // showing-type string; the shown-today mark is set either way.
                    if (!TextUtils.isEmpty(gamePromotionView.getShowingTypeString()))
                    {
                        ClickTracker.reportFloatGuideFrom(ClickTracker.TrackAction.CREATE, ClickTracker.getPromotionName(key), ClickTracker.TrackTarget.DESKTOP);
                        PromotionStats.recordCreate();
                        TopicEvents.log(sourceId, "floatguide_create_ondesktop");
                        ClickTracker.reportFloatGuideFrom(ClickTracker.TrackAction.SHOW, ClickTracker.getPromotionName(key), ClickTracker.TrackTarget.DESKTOP);
                    }
                    ClickTracker.markShownToday();
                }
            }
        }
    }

    /**
     * All null checks come first, and && short-circuits, so isValidToShow and getFeatureIcon are
     * never called on a null view or workspace. A feature icon of 0 also blocks the guide.
     */
    private boolean isCleanCenterGuideShowable()
    {
        return cleanCenterGuide != null
                && workspace != null
                && cleanCenterView != null
                && CleanCenterGuideView.isValidToShow(workspace)
                && cleanCenterView.getFeatureIcon() != 0;
    }

    /**
     * Touch blocking applies only in WORKSPACE; unblockTouch clears the block whatever the current
     * state.
     */
    final class WorkspaceTouchBlocker implements TouchBlocker
    {
        @Override
        public final boolean isWorkspaceState()
        {
            return state == LauncherState.WORKSPACE;
        }

        @Override
        public final boolean blockTouchIfWorkspace()
        {
            if (state == LauncherState.WORKSPACE)
            {
                dragLayer.setBlockTouch(true);
                return true;
            }
            return false;
        }

        @Override
        public final void unblockTouch()
        {
            dragLayer.setBlockTouch(false);
        }
    }

    static int animDuration = 500;

    public interface TouchBlocker
    {
        /**
         * The inner implementation returns true exactly when the outer state is WORKSPACE.
         */
        boolean isWorkspaceState();

        /**
         * 当桌面处于 WORKSPACE 状态时屏蔽触摸
         *
         * @return 处于 WORKSPACE 状态并屏蔽成功返回 true，否则返回 false。
         */
        boolean blockTouchIfWorkspace();

        /**
         * 解锁
         */
        void unblockTouch();
    }

    public interface StateListener
    {
        void onOpen();

        void onPageChanged(int page);

        void onClose();

        void onCancel();
    }

    public interface PageIndexListener
    {
        void onIndexChanged(int newIndex);
    }
}
