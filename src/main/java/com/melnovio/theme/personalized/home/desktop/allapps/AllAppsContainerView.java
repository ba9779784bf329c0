/*
 * Hosts the app drawer: a search bar, a gift overlay and a content area that is either a vertical
 * grid or horizontal pages, chosen with a radio group and saved in preferences as the orientation
 * ordinal. onFinishInflate builds the overlay and the mode switcher, and checking a radio button
 * runs onCheckedChanged, which inflates the content view and creates the matching
 * AllAppsPresenter. setSearchBarController relies on the views and presenter built there, so it
 * must come after inflation. The launcher state callbacks (setParams, setVisible, start,
 * setActive, setEnabled, isAvailable) open, close and log the drawer. Touch, key and drag
 * callbacks send typed text to the search bar, report taps outside the content to alertHelper and
 * start drags onto the workspace.
 */
package com.melnovio.theme.personalized.home.desktop.allapps;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationHelper;
import com.melnovio.theme.personalized.home.AllAppsGiftRunnable;
import com.melnovio.theme.personalized.home.AllAppsGridPresenter;
import com.melnovio.theme.personalized.home.AllAppsPagedPresenter;
import com.melnovio.theme.personalized.home.AllAppsPresenter;
import com.melnovio.theme.personalized.home.AllAppsViewController;
import com.melnovio.theme.personalized.home.AnimatableChild;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AutopilotEventLogger;
import com.melnovio.theme.personalized.home.ChargingScreenGuide;
import com.melnovio.theme.personalized.home.TooltipPopup;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DragOptions;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.DrawableFactory;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.FeatureGate;
import com.melnovio.theme.personalized.home.GiftAnimationController;
import com.melnovio.theme.personalized.home.GiftClickListener;
import com.melnovio.theme.personalized.home.GiftTriggerUpdater;
import com.melnovio.theme.personalized.home.DeviceProfile;
import com.melnovio.theme.personalized.home.HomemadeTopic;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.ItemInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.OccasionManager;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SearchBarLayout;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.dragdrop.DeleteDropTarget;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllAppsContainerView extends SearchBarLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, AllAppsRecyclerView.RecyclerCallbacks, AnimatableChild, AllAppsViewController.ViewControllerListener, DragSource, LauncherStateHandler {
    public static final String TAG = AllAppsContainerView.class.getName();
    /**
     * Set by isAvailable when nothing was left to close, and cleared again by start.
     */
    public boolean pendingDismiss;
    public GiftAnimationController overlay;
    public AllAppsViewController searchBar;
    /**
     * Replaced by a new presenter on every mode switch in onCheckedChanged, so outside holders of
     * the old reference go stale.
     */
    public AllAppsPresenter appList;
    public FrameLayout contentContainer;
    /**
     * The inflated grid or paged layout for the current mode; its background carries the hotseat
     * insets from applyPadding.
     */
    View contentView;

    private boolean hasShownGuide;

    private RadioButton verticalButton;
    private RadioButton horizontalButton;

    private Orientation orientation;
    /**
     * Orientation ordinal read in start, compared in setActive to detect a change of the default
     * mode.
     */
    private int savedOrientation;
    private ViewGroup searchBarContainer;
    private View searchBarView;
    private View modeSwitcherView;
    /**
     * Popup that holds the mode switcher; it stays null until setSearchBarController, so the first
     * mode switch from onFinishInflate runs without the fade animation.
     */
    private TooltipPopup drawerAnimator;
    private View settingsButton;
    private FrameLayout overlayFrame;
    /**
     * Collects printable keys typed while the search bar is inactive; onShown empties it and
     * resets the cursor to 0.
     */
    private SpannableStringBuilder searchQueryBuilder = null;


    private PrefsManager prefs;
    DesktopLauncher launcher;

    public AllAppsContainerView(Context context) {
        this(context, null);
    }

    public AllAppsContainerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        launcher = DesktopLauncher.getLauncher(context);

        this.searchQueryBuilder = new SpannableStringBuilder();
        Selection.setSelection(this.searchQueryBuilder, 0);
        // The literal is non-empty, so the flag starts true and onVisibilityChanged takes its
        // first branch from the start.
        this.hasShownGuide = !"topic-1536724241717-669".isEmpty();
        setWillNotDraw(false);
    }

    @Override
    public final void setParams(Map<String, Object> params) {
        // The map must hold this key, because unboxing a missing value throws
        // NullPointerException; the pivot stored below is used later by setVisible.
        boolean updatePredictedApps = (Boolean) params.get("update.predicted.apps");
        this.pivot = (int[]) params.get("launch.mPivot");
        if (updatePredictedApps) {
            // Predicted items come from the current drag session and go to the launcher's
            // allAppsView presenter, not necessarily this instance's.
            if (this.launcher.dragSession != null) {
                List<ItemInfo> predictedItems = this.launcher.dragSession.getItems();
                if (predictedItems != null) {
                    this.launcher.allAppsView.appList.setItems(predictedItems);
                }
            }
        }
        this.appList.release();
        // Logs how the drawer was opened (set by setOpenWay, default "click") and the current
        // mode; orientation must already be set by onFinishInflate.
        Analytics.logEvent("AppDrawer_Opened", new String[]{"OpenWay", this.openWay, "Orientation", getContentOrientation().toString()});
    }


    /**
     * Fades the wallpaper in over 160 ms and enters ALL_APPS, using the pivot from setParams. The
     * gift container is hidden (GONE), and GiftTriggerUpdater runs 500 ms later.
     */
    @Override
    public final void setVisible(boolean animated) {
        ValueAnimator animator = this.launcher.wallpaperLayout.createShowAnimator(160);
        if (animator != null) {
            animator.start();
        }
        // The search bar is dismissed before the state switch, so the drawer opens without a
        // leftover query.
        this.searchBar.dismiss();
        this.launcher.switchState(DesktopLauncher.LauncherState.ALL_APPS, animated, this.pivot);
        GiftAnimationController overlay = this.overlay;
        if (overlay.giftContainer != null) {
            overlay.giftContainer.setVisibility(View.GONE);
        }
        overlay.hostView.postDelayed(new GiftTriggerUpdater(overlay), 500L);
    }

    @Override
    public final void start() {
        this.pendingDismiss = false;
        this.prefs = PrefsManager.getInstance(AppContext.context);
        // Snapshot for setActive; the default 0 is the VERTICAL ordinal.
        this.savedOrientation = prefs.getInt("ui.orientation", 0);
        if (this.overlay.activeTask != null) {
            PageTracker.onPageStart("Game");
        } else {
            PageTracker.onPageStart("FA");
        }
    }


    /**
     * Needs start to have run first, because prefs is only assigned there.
     */
    @Override
    public final void setActive(boolean active) {
        PageTracker.onPageEnd("FA");
        // The preference changes only through onCheckedChanged, so this logs when the user
        // switched modes while the drawer was open.
        if (this.savedOrientation != this.prefs.getInt("ui.orientation", 0)) {
            Analytics.logEvent("AppDrawer_Mode_DefaultChanged", true);
        }
    }


    @Override
    public final void setEnabled(boolean animated) {
        ValueAnimator animator = this.launcher.wallpaperLayout.createHideAnimator(160);
        if (animator != null) {
            animator.start();
        }
        GiftAnimationController overlay = this.overlay;
        GiftAnimationController.isCashCenterEnabled();
        // Gift views are torn down only when the overlay reports them as shown; clearing visible
        // lets a later setup rebuild them.
        if (overlay.giftContainer != null && overlay.visible) {
            overlay.giftContainer.removeAllViews();
            overlay.animationView = null;
            overlay.visible = false;
        }
        GiftAnimationController.initCashCenter();
        this.launcher.switchToWorkspace(-1, animated, new AllAppsGiftRunnable(this));
    }

    @Override
    public final void reset() {
    }


    @Override
    public final boolean isEqualTo(LauncherStateHandler handler) {
        // Matches only a null handler, so any real handler counts as different from this one.
        return handler == null;
    }

    @Override
    public final boolean isAvailable() {
        // Works as a back action: true means the call was handled here. Text in the search bar is
        // hidden first; otherwise, if hideGiftViews has nothing to close, pendingDismiss is set
        // and false lets the caller go on.
        boolean handled = true;
        if (this.searchBar.hasContent()) {
            this.searchBar.hide();
        } else if (!this.overlay.hideGiftViews()) {
            this.pendingDismiss = true;
            handled = false;
        }
        return handled;
    }


    @Override
    public String getDescription() {
        return "AppDrawer";
    }

    public final void clearOverlay() {
        this.overlay.setActiveTask(null);
    }


    public void setApps(List<AppInfo> apps) {
        // onShown runs first, so search results and the typed query are cleared before the new
        // list is shown.
        onShown();
        this.appList.setApps(apps);
    }

    /**
     * Forwards to the presenter's setHiddenApps; removeApps below forwards to setRecentApps.
     */
    public final void updateApps(List<AppInfo> apps) {
        this.appList.setHiddenApps(apps);
    }

    public final void removeApps(List<AppInfo> apps) {
        this.appList.setRecentApps(apps);
    }


    public void setSearchBarController(AllAppsViewController searchBarController) {
        // Only one call is allowed; a second one throws instead of binding a second view.
        if (this.searchBar != null) {
            throw new RuntimeException("Expected search bar controller to only be set once");
        }
        // appList, searchBarContainer and modeSwitcherView come from onFinishInflate, so this call
        // needs inflation to have finished.
        this.appList.setView(searchBarController);
        this.searchBar = searchBarController;
        this.searchBar.bind(this.appList.getModel(), this);
        View searchBarView = searchBarController.createView(this.searchBarContainer);
        this.searchBarContainer.addView(searchBarView);
        this.searchBarContainer.setVisibility(View.VISIBLE);
        this.settingsButton = searchBarView.findViewById(R.id.a5n);
        this.settingsButton.setOnClickListener(this);
        this.searchBarView = searchBarView;
        this.drawerAnimator = new TooltipPopup(this.launcher);
        this.drawerAnimator.backgroundColor = 0;
        // The popup shows the mode switcher inflated in onFinishInflate, with background color 0.
        this.drawerAnimator.setContentView(this.modeSwitcherView);
        this.drawerAnimator.onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AllAppsContainerView.this.drawerAnimator.hide();
            }
        };
        // From here on applyPadding also lays out the search bar and settings button.
        this.searchBarAttached = true;
        updatePadding();
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    public View getSearchBarView() {
        return this.searchBarView;
    }


    private Orientation getContentOrientation() {
        return this.orientation;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contentContainer = (FrameLayout) findViewById(R.id.sg);
        // The overlay is built here, before anything else uses this.overlay; its setup only runs
        // while it is not already marked visible.
        this.overlay = new GiftAnimationController(this.launcher, this);
        GiftAnimationController overlay = this.overlay;
        if (!overlay.visible) {
            overlay.giftContainer = (FrameLayout) overlay.hostView.findViewById(R.id.a4b);
            FrameLayout.LayoutParams overlayLayoutParams = (FrameLayout.LayoutParams) overlay.giftContainer.getLayoutParams();
            // The top margin equals the status bar height, so the gift container sits below the
            // status bar.
            overlayLayoutParams.setMargins(0, DisplayUtils2.getStatusBarHeight(overlay.hostView.getContext()), 0, 0);
            overlay.giftContainer.setLayoutParams(overlayLayoutParams);
            overlay.giftView = LayoutInflater.from(overlay.hostView.getContext()).inflate(R.layout.ea, overlay.giftContainer, true);
            overlay.giftView.setVisibility(View.VISIBLE);
            // The gift entry type is fixed at build time; only "other" makes the entry clickable.
            int giftType = -1;
            switch ("CashCenter".hashCode()) {
                case -1125278328:
                    // Each case checks equals again, so giftType becomes 1 only if the literal
                    // equals "other"; with 0 or -1 no click listener is set below.
                    if ("CashCenter".equals("CashCenter")) {
                        giftType = 0;
                    }
                    break;
                case 106069776:
                    if ("CashCenter".equals("other")) {
                        giftType = 1;
                    }
                    break;
                default:
                    break;
            }
            switch (giftType) {
                case 1:
                    overlay.giftView.setOnClickListener(new GiftClickListener(overlay));
                    break;
                default:
                    break;
            }
            overlay.animationView = (LottieAnimationView) overlay.giftView.findViewById(R.id.a5f);
            // Marks the views as built so this block does not inflate a second gift view.
            overlay.visible = true;
        }
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is forwarded; losing focus is ignored.
                if (hasFocus) {
                    AllAppsContainerView.this.appList.focusContent(hasFocus);
                }
            }
        };
        this.overlayFrame = (FrameLayout) findViewById(R.id.a4b);
        this.searchBarContainer = (ViewGroup) findViewById(R.id.a4a);
        this.searchBarContainer.setOnFocusChangeListener(focusChangeListener);
        this.modeSwitcherView = LayoutInflater.from(this.launcher).inflate(R.layout.eb, this, false);
        RadioGroup modeSwitcher = (RadioGroup) this.modeSwitcherView.findViewById(R.id.a5g);
        modeSwitcher.setOnCheckedChangeListener(this);
        this.verticalButton = (RadioButton) modeSwitcher.findViewById(R.id.a5h);
        this.horizontalButton = (RadioButton) modeSwitcher.findViewById(R.id.a5i);
        int r = DisplayUtils2.dpToPx(2.0f);
        // Radii follow the eight-value corner order (top-left, top-right, bottom-right,
        // bottom-left pairs), so the vertical button rounds its top corners and the horizontal
        // button its bottom corners by 2 dp.
        this.verticalButton.setBackground(DrawableFactory.createDefaultRipple(new float[]{(float) r, (float) r, (float) r, (float) r, 0.0f, 0.0f, 0.0f, 0.0f}));
        this.horizontalButton.setBackground(DrawableFactory.createDefaultRipple(new float[]{0.0f, 0.0f, 0.0f, 0.0f, (float) r, (float) r, (float) r, (float) r}));
        // The stored ordinal indexes the enum directly, so it must be 0 or 1, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        Orientation viewType = Orientation.values()[PrefsManager.getInstance(AppContext.context).getInt("ui.orientation", Orientation.VERTICAL.ordinal())];
        // orientation starts null, so on first inflate this branch always runs. Checking a radio
        // button makes the RadioGroup call onCheckedChanged, which creates contentView and
        // appList.
        if (this.orientation != viewType) {
            this.orientation = viewType;
            switch (this.orientation) {
                case VERTICAL:
                    this.verticalButton.setChecked(true);
                    this.horizontalButton.setChecked(false);
                    break;
                case HORIZONTAL:
                    this.verticalButton.setChecked(false);
                    this.horizontalButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }
        updatePadding();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth;
        // Width comes from the content padding rect when it is set, otherwise from the measure
        // spec; a result of 0 or less falls back to the device profile width.
        if (!this.contentPadding.isEmpty()) {
            availableWidth = this.contentPadding.width();
        } else {
            availableWidth = widthSize;
        }
        DeviceProfile deviceProfile = this.launcher.deviceProfile;
        Resources resources = getResources();
        deviceProfile.iconSizePx = ColorUtils.getScaledIconHeight();
        int allAppsIconTextVerticalSpacing = resources.getDimensionPixelSize(R.dimen.d1);
        int allAppsCellIconGapY = resources.getDimensionPixelSize(R.dimen.d4);
        if (availableWidth <= 0) {
            availableWidth = deviceProfile.availableWidthPx;
        }
        // Integer division drops the remainder. For example, width 1080, d1 = 24, d4 = 32 and icon
        // 144 give (1080 - 24) / (32 + 144) = 6 columns, and the predictive row reuses that count.
        deviceProfile.allAppsNumCols = (availableWidth - allAppsIconTextVerticalSpacing) / (allAppsCellIconGapY + deviceProfile.iconSizePx);
        deviceProfile.allAppsNumPredictiveCols = deviceProfile.allAppsNumCols;
        this.appList.updateLayout(deviceProfile);
        // Landscape is measured as if it were portrait.
        if (widthSize > heightSize) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.getMode(widthMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void applyPadding(Rect contentPadding, Rect hotseatPadding) {
        // A transparent InsetDrawable with only left and right insets; getPadding returns those
        // insets, so the presenter and the content background get the same hotseat side margins.
        InsetDrawable insetDrawable = new InsetDrawable(getResources().getDrawable(android.R.color.transparent), hotseatPadding.left, 0, hotseatPadding.right, 0);
        Rect rect = new Rect();
        insetDrawable.getPadding(rect);
        this.appList.applyInsets(rect);
        // Only the top hotseat inset becomes container padding; the sides are handled by the inset
        // background.
        this.contentContainer.setPadding(0, hotseatPadding.top, 0, 0);
        this.contentView.setBackground(insetDrawable);
        if (this.searchBarView != null) {
            Rect searchBarPadding = new Rect();
            if (this.searchBarView.getBackground() != null) {
                this.searchBarView.getBackground().getPadding(searchBarPadding);
            }
            LinearLayout.LayoutParams searchBarParams = (LinearLayout.LayoutParams) this.searchBarContainer.getLayoutParams();
            // The search bar background padding is subtracted so the visible bar edge lines up
            // with the content edge instead of its transparent padding.
            searchBarParams.leftMargin = contentPadding.left - searchBarPadding.left;
            searchBarParams.topMargin = contentPadding.top - searchBarPadding.top;
            searchBarParams.rightMargin = getMeasuredWidth() - contentPadding.right - searchBarPadding.right;
            int dp = DisplayUtils2.dpToPx(19.0f);
            boolean isRtl = DisplayUtils2.isRtl();
            // Padding is 19 dp shifted by half the right margin. For example, at 57 px per 19 dp
            // and a margin of 40, LTR gives left 77 and right 37, and RTL gives left 37 and right
            // 77.
            int leftPadding = isRtl ? dp - (searchBarParams.rightMargin / 2) : dp + (searchBarParams.rightMargin / 2);
            int rightPadding = isRtl ? (searchBarParams.rightMargin / 2) + dp : dp - (searchBarParams.rightMargin / 2);
            this.settingsButton.setPadding(leftPadding, 0, rightPadding, 0);
            this.searchBarContainer.requestLayout();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isPrintable = false;
        // Action 0 is ACTION_DOWN; typing goes into the buffer only while the search bar is
        // inactive.
        if (!this.searchBar.isActive() && event.getAction() == 0) {
            int unicodeChar = event.getUnicodeChar();
            if (unicodeChar > 0 && !Character.isWhitespace(unicodeChar) && !Character.isSpaceChar(unicodeChar)) {
                isPrintable = true;
            }
            // TextKeyListener writes the key into searchQueryBuilder; refresh runs only if the key
            // was handled and the buffer is non-empty. The event still goes to super either way.
            if (isPrintable && TextKeyListener.getInstance().onKeyDown(this, this.searchQueryBuilder, event.getKeyCode(), event) && this.searchQueryBuilder.length() > 0) {
                this.searchBar.refresh();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches are watched here but never intercepted, so child views still receive them.
        handleTouch(event);
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * (-1, -1) means no recorded touch; handleTouch stores a down point only when the touch starts
     * outside the content.
     */
    private final Point downPoint = new Point(-1, -1);

    private boolean handleTouch(MotionEvent event) {
        DeviceProfile deviceProfile = this.launcher.deviceProfile;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
            case 0:
                // Remember touches that start outside the app content.
                if (!this.contentPadding.isEmpty()) {
                    Rect rect = new Rect(this.contentPadding);
                    // A negative inset widens the rect by half an icon on each side. For example,
                    // content 100..980 with a 144 px icon becomes 28..1052, so a down at x = 10 is
                    // recorded and one at x = 50 is not.
                    rect.inset(-deviceProfile.iconSizePx / 2, 0);
                    if (!(event.getX() < rect.left) && !(event.getX() > rect.right)) {
                        break;
                    }
                    this.downPoint.set(x, y);
                    break;
                }
                // Without content padding, the view's own left and right padding bounds decide
                // what counts as outside.
                if (!(event.getX() < getPaddingLeft()) && !(event.getX() > getWidth() - getPaddingRight())) {
                    break;
                }
                this.downPoint.set(x, y);
                break;
            case 1:
                if (this.downPoint.x >= 0) {
                    ViewConfiguration configuration = ViewConfiguration.get(getContext());
                    // An up within touch slop of a recorded down counts as a tap outside the
                    // content and is passed to alertHelper.finishView.
                    if ((float) Math.hypot(event.getX() - this.downPoint.x, event.getY() - this.downPoint.y) < configuration.getScaledTouchSlop()) {
                        this.launcher.alertHelper.finishView(true, this);
                        this.downPoint.set(-1, -1);
                        break;
                    }
                }
            // An up that moved too far, or had no recorded down, falls through from ACTION_UP and
            // clears the point here, the same as a cancel.
            case 3:
                this.downPoint.set(-1, -1);
                break;
            default:
                break;
        }
        // Always consumes, so this view keeps getting the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Last down or move position on an app view, used by onLongClick as the drag anchor.
     */
    private final Point touchPoint = new Point();


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE; returning false leaves the event to
            // the view's own handling.
            case 0:
            case 2:
                this.touchPoint.set((int) event.getX(), (int) event.getY());
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Drags start only while the drawer is showing, the workspace is not switching state and
        // the launcher is unlocked.
        if (!this.launcher.isAllAppsShowing() || this.launcher.workspace.isSwitchingState || !this.launcher.isUnlocked()) {
            return false;
        }
        this.launcher.setContentVisibility(0);
        // This container is passed as the DragSource, so onDropCompleted below receives the drop
        // result.
        this.launcher.workspace.beginDragShared(v, this.touchPoint, this, new DragOptions());
        this.launcher.alertHelper.startView(this.launcher.contentHelper, 1, null);
        return false;
    }

    @Override
    public final void onHidden() {
        this.settingsButton.setVisibility(View.GONE);
        // Hiding sets the section-name margin to 0, and onShown restores it to d1; both paths call
        // updatePadding through setSectionNamesMargin.
        setSectionNamesMargin(0);
        this.appList.clearItems();
    }

    @Override
    public final void onSearchResults(String query, ArrayList<ItemInfo> results) {
        this.settingsButton.setVisibility(View.GONE);
        // A null results list leaves the current presenter content unchanged.
        if (results != null) {
            this.appList.setSearchResults(query, results);
        }
    }

    @Override
    public final void onShown() {
        this.appList.clearSearchResults();
        this.searchQueryBuilder.clear();
        this.searchQueryBuilder.clearSpans();
        Selection.setSelection(this.searchQueryBuilder, 0);
        setSectionNamesMargin(getResources().getDimensionPixelSize(R.dimen.d1));
        this.settingsButton.setVisibility(View.VISIBLE);
    }

    private void setSectionNamesMargin(int margin) {
        this.appList.setCellWidth(margin);
        updatePadding();
    }

    /**
     * Horizontal shift of the settings popup; its sign flips for RTL in onClick.
     */
    private int offsetPx = DisplayUtils2.dpToPx(10.0f);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a5n: {
                Analytics.logEvent("AppDrawer_Settings_Clicked");
                int offsetX = DisplayUtils2.isRtl() ? this.offsetPx : -this.offsetPx;
                // The popup is offset 10 dp sideways and one button height up from the settings
                // button.
                this.drawerAnimator.placeNear(this.settingsButton, offsetX, -this.settingsButton.getHeight());
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View previous = null;
        // The old view counts only if it is attached, so the first call, where contentView is
        // null, fades nothing out.
        if (!(this.contentView == null || this.contentView.getParent() == null)) {
            previous = this.contentView;
        }
        List<AppInfo> apps = null;
        List<ItemInfo> items = null;
        if (this.appList != null) {
            // Apps and items from the old presenter are carried into the new one below, but only
            // when both lists are non-null.
            apps = this.appList.getApps();
            items = this.appList.getItems();
        }
        PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
        LayoutInflater inflater = LayoutInflater.from(this.launcher);
        switch (checkedId) {
            case R.id.a5h:
                Analytics.logEvent("AppDrawer_Settings_Vertical_Selected");
                this.orientation = Orientation.VERTICAL;
                // The ordinal is saved, so the Orientation order must not change, or stored values
                // would map to the other mode.
                prefs.putInt("ui.orientation", Orientation.VERTICAL.ordinal());
                this.contentView = inflater.inflate(R.layout.e3, this.contentContainer, false);
                this.appList = new AllAppsGridPresenter(this.launcher, this);
                this.appList.attachContentView(this.contentView.findViewById(R.id.a4w));
                // The chosen button gets the highlight text color and the other one the plain
                // color; the horizontal case swaps them.
                this.verticalButton.setTextColor(-12285185);
                this.horizontalButton.setTextColor(-16777216);
                break;
            case R.id.a5i:
                Analytics.logEvent("AppDrawer_Settings_Horizontal_Selected");
                this.orientation = Orientation.HORIZONTAL;
                prefs.putInt("ui.orientation", Orientation.HORIZONTAL.ordinal());
                this.contentView = inflater.inflate(R.layout.e2, this.contentContainer, false);
                this.appList = new AllAppsPagedPresenter(this.launcher, this);
                this.appList.attachContentView(this.contentView.findViewById(R.id.a4u));
                this.verticalButton.setTextColor(-16777216);
                this.horizontalButton.setTextColor(-12285185);
                break;
            default:
                break;
        }
        if (this.searchBar != null) {
            // Skipped during inflation, because setSearchBarController later gives the presenter
            // the search bar itself.
            this.appList.setView(this.searchBar);
        }
        if (!(apps == null || items == null)) {
            this.appList.setItemsAndApps(items, apps);
        }
        this.contentContainer.addView(this.contentView);
        if (this.drawerAnimator != null) {
            // The new view starts transparent. After the popup's exit animation it fades in over
            // 80 ms, while the old view fades out and is removed from its parent when that fade
            // ends.
            this.contentView.setAlpha(0.0f);
            final View finalPrevious = previous;
            this.drawerAnimator.startExitAnimation(new Runnable() {
                @Override
                public final void run() {
                    AllAppsContainerView.this.contentView.animate().alpha(1.0f).setDuration(80).setInterpolator(AnimationHelper.accelerateInterpolator).withEndAction(new Runnable() {
                        @Override
                        public final void run() {
                            AllAppsContainerView.this.contentView.setAlpha(1.0f);
                        }
                    }).start();
                    if (finalPrevious != null) {
                        finalPrevious.animate().alpha(0.0f).setDuration(80).setInterpolator(AnimationHelper.accelerateInterpolator).withEndAction(new Runnable() {
                            @Override
                            public final void run() {
                                ((ViewGroup) finalPrevious.getParent()).removeView(finalPrevious);
                            }
                        });
                    }
                }
            });
        }
        updatePadding();
    }

    @Override
    public final void setAnimating(boolean animating) {
        if (animating) {
            // Only a true value resets the search bar and scroll; the presenter is told about both
            // true and false.
            resetState();
            // The charging-screen guide is queued only when no drag is in progress and FeatureGate
            // allows it.
            if (this.launcher.dragController != null && !this.launcher.dragController.isDragging() && FeatureGate.isEnabled()) {
                OccasionManager.getInstance().addOccasion(new ChargingScreenGuide());
            }
        }
        this.appList.onVisibilityChanged(animating);
    }

    public final void scheduleReset() {
        // Waits 200 ms before unbinding the search bar and scrolling to top.
        postDelayed(this::resetState, 200);
    }

    public final void resetState() {
        this.searchBar.unbind();
        this.appList.scrollToTop();
    }

    @Override
    public final void setLocked(boolean locked) {
        this.overlay.hideGiftViews();
        // The lock flag is forwarded as the presenter's animating state after any gift views are
        // hidden.
        this.appList.setAnimating(locked);
    }

    public final boolean isPreviewMode() {
        return false;
    }

    @Override
    public final void setProgress(float v) {
    }

    @Override
    public final boolean isDragAllowed() {
        return true;
    }

    @Override
    public final boolean isDropInfoAllowed() {
        return true;
    }

    @Override
    public final boolean isReleaseAllowed() {
        return false;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile deviceProfile = this.launcher.deviceProfile;
        // For example, a 144 px icon with a 120 px default gives a scale of 1.2.
        return ((float) deviceProfile.iconSizePx) / ((float) deviceProfile.defaultIconSizePx);
    }


    @Override
    public final void onSearchOpened() {
        this.launcher.postSpringLoadedOpen(true, 300);
    }


    @Override
    public final void onDropCompleted(View target, DragLayer2.DragObject d, boolean success, boolean accepted) {
        // Spring-loaded mode is reopened unless the drop failed but was accepted by the workspace,
        // a DeleteDropTarget or a SharedFolder.
        if (success || !accepted || !(target == this.launcher.workspace || (target instanceof DeleteDropTarget) || (target instanceof SharedFolder))) {
            this.launcher.postSpringLoadedOpen(true, 300);
        }
        boolean showOutOfSpaceMessage = false;
        if (!accepted) {
            if (target instanceof Workspace) {
                int currentScreen = this.launcher.getCurrentScreen();
                // For a rejected workspace drop, the current screen is checked for a free span of
                // the item's size; no room there shows the failure toast.
                CellLayout dropTargetLayout = (CellLayout) ((Workspace) target).getChildAt(currentScreen);
                ItemInfo2 info = (ItemInfo2) d.dragInfo;
                if (dropTargetLayout != null) {
                    showOutOfSpaceMessage = !dropTargetLayout.findCellForSpan(null, info.spanX, info.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                DesktopLauncher.showResultToast(false);
            }
            // Rejected drops clear deferCleanup so the drag cleanup is not deferred.
            d.deferCleanup = false;
        }
    }

    private int[] pivot;

    private String openWay = "click";

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any non-visible value (INVISIBLE or GONE) also closes the mode-switcher popup.
        if (visibility != 0 && this.drawerAnimator != null) {
            this.drawerAnimator.hide();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The context must be the DesktopLauncher activity for this cast. The guide event is
        // logged only when the view becomes visible in the ALL_APPS state; a visible change in any
        // other state just sets the flag.
        if (visibility == 0 && this.hasShownGuide && ((DesktopLauncher) getContext()).state == DesktopLauncher.LauncherState.ALL_APPS) {
            HomemadeTopic.isInAppDrawerGuide();
            AutopilotEventLogger.logTopicEvent("topic-1536724241717-669", "floatguide_show_inappdrawer");
        } else if (visibility == 0) {
            this.hasShownGuide = true;
        }
    }

    public void setOpenWay(String openWay) {
        this.openWay = openWay;
    }

    /**
     * Stored in preferences by ordinal, so VERTICAL is 0 and HORIZONTAL is 1.
     */
    enum Orientation {
        VERTICAL,
        HORIZONTAL;
    }

    public static void noop() {
    }
}
