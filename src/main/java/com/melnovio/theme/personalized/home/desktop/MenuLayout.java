/*
 * Shows the launcher's 3x3 overlay menu of shortcut icons, with an ad area above it, and runs its
 * open and close animations. setVisible fills contentLayout with rows of the reused items and
 * calls animateOpen. When the last item's animation ends, a tap on the content area is set to
 * close the menu, and an AdView2 reporting to MenuAdLoadListener is created. onClick dispatches on
 * each item's tag to an activity, a launcher view or a screen, and setEnabled performs the close,
 * ending in resetMenu. The state field moves from HIDDEN through POPUP and VISIBLE to BUSY and
 * back, and it gates ad creation and repeated closes.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BadgeInfo;
import com.melnovio.theme.personalized.home.BatteryProtection;
import com.melnovio.theme.personalized.home.NetworkUtils;
import com.melnovio.theme.personalized.home.DeviceClass;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.ElasticInterpolator;
import com.melnovio.theme.personalized.home.HideableView;
import com.melnovio.theme.personalized.home.InterstitialAdHelper;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.MenuLayoutResetTask;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.PendingAction;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.melnovio.theme.personalized.home.settings.DesktopSettingsActivity;
import com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class MenuLayout extends LinearLayout implements View.OnClickListener, PendingAction.ActionCallback,
        LauncherStateHandler, HideableView {
    private static final String TAG = MenuLayout.class.getName();
    /**
     * Label string ids double as item tags: setVisible stores them with setTag and onClick
     * switches on them, so each constant must stay distinct.
     */
    private static class LauncherMenuLabel {
        private static final int HIDE_APPS = R.string.uc;
        private static final int WIDGET = R.string.wa;
        private static final int WALLPAPER = R.string.wj;
        private static final int EFFECTS = R.string.w2;
        private static final int SCREEN_MANAGER = R.string.wd;
        private static final int THEMES = R.string.wg;
        private static final int DESKTOP_SETTINGS = R.string.w1;
        private static final int LAUNCHER_SETTINGS = R.string.w8;
        private static final int SYSTEM_SETTINGS = R.string.wf;
        private static final int APP_PROTECTION = R.string.vv;
    }

    /**
     * Grid size. items, openSlides, iconIds and labelIds are all indexed [row][column] within
     * these bounds, and the animation lengths and slide distance scale with rowCount.
     */
    private static int rowCount = 3;
    private static int columnCount = 3;
    /**
     * Icon for each cell, matched by position to the label in labelIds.
     */
    private static final int[][] iconIds = {
            {R.drawable.ahn, R.drawable.ahm, R.drawable.ahk},
            {R.drawable.ahr, R.drawable.ahf, R.drawable.ahg},
            {R.drawable.ahh, R.drawable.ahl, R.drawable.ahj}
    };

    private static final int[][] labelIds = {
            {LauncherMenuLabel.WALLPAPER, LauncherMenuLabel.THEMES, LauncherMenuLabel.SCREEN_MANAGER},
            {LauncherMenuLabel.WIDGET, LauncherMenuLabel.DESKTOP_SETTINGS, LauncherMenuLabel.EFFECTS},
            {LauncherMenuLabel.HIDE_APPS, LauncherMenuLabel.SYSTEM_SETTINGS, LauncherMenuLabel.LAUNCHER_SETTINGS}
    };

    /**
     * slideDistance is in pixels and is multiplied by rowCount for the open and close travel (300
     * * 3 = 900 px); the other three are milliseconds.
     */
    private static int slideDistance = 300;
    private static int itemDuration = 400;
    private static int hideItemDuration = 80;
    private static int staggerDelay = 20;

    public DesktopLauncher launcher;

    /**
     * Created once in the constructor and reused for every opening; setVisible reattaches them to
     * fresh rows and resetMenu detaches them.
     */
    BubbleTextView[][] items;

    private LinearLayout contentLayout;
    ViewGroup adContainer;
    private static final int POSITION_HIDDEN = 0;
    private static final int POSITION_POPUP = 1;
    private static final int POSITION_VISIBLE = 2;
    private static final int POSITION_BUSY = 3;
    /**
     * Set to HIDDEN on construction and in resetMenu, POPUP in setVisible, VISIBLE when the
     * opening fade ends, and BUSY once closing starts; MenuAdLoadListener reads it too.
     */
    int state = -1;

    /**
     * Cleared by the clicks that hand over to another launcher view (widgets, hide apps, screen
     * manager), so the following close leaves the wallpaper layer alone; startAnimation sets it
     * again on each opening.
     */
    private boolean animateOnClose = true;
    /**
     * Set by the widgets click; the next animated close consumes it instead of posting
     * MenuLayoutResetTask.
     */
    private boolean widgetsPending = false;
    private int bottomPadding;
    /**
     * Set in setParams and read by reset to report how long the menu stayed open.
     */
    private long openTime;

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.launcher = DesktopLauncher.getLauncher(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        items = new BubbleTextView[rowCount][columnCount];

        state = POSITION_HIDDEN;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Inflated with no parent; setVisible adds each item to a row with its own layout
                // params.
                BubbleTextView item = (BubbleTextView) inflater.inflate(R.layout.ek, null);
                items[i][j] = item;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentLayout = findViewById(R.id.b2v);
        adContainer = findViewById(R.id.b2u);

        setupPadding();
    }

    @Override
    public void setInsets(Rect insets) {
        // The insets themselves are not used; once onFinishInflate has found contentLayout, the
        // padding is recomputed from the screen metrics.
        if (contentLayout != null) {
            setupPadding();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch on the menu so that it does not fall through to the views beneath.
        return true;
    }

    private void setupPadding() {
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Waits until contentLayout has a real size, then removes itself so that the
                // padding is computed once per setupPadding call.
                if (contentLayout.getHeight() > 0) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int height = contentLayout.getHeight();
                    int width = contentLayout.getWidth();

                    int contentHorizontalPadding = DisplayUtils2.dpToPx(10);
                    int contentTopPadding = DisplayUtils2.dpToPx(10);
                    // Bottom padding starts at the navigation bar height plus 10dp, so the last
                    // row clears the bar.
                    int contentBottomPadding = DisplayUtils2.getNavigationBarHeight(getContext());

                    bottomPadding = contentBottomPadding + DisplayUtils2.dpToPx(10);
                    contentLayout.setPadding(contentHorizontalPadding, contentTopPadding, contentHorizontalPadding,
                            bottomPadding);

                    // on tall layouts, split the free space 2:1 between top and bottom padding
                    if (height >= width) {
                        // Example: with 10dp = 30 px, a screen width of 1080 and a height of 1500,
                        // perfectHeight is 1020 and freeSpace is 480. Top padding is (int)(480 *
                        // 0.67) = 321 and bottom is 159, which leaves a content area 1020 px tall,
                        // equal to the screen width minus the side padding.
                        int perfectHeight = DisplayUtils2.getScreenWidth(getContext()) - contentHorizontalPadding * 2;
                        int freeSpace = height - perfectHeight;
                        int newContentTopPadding = (int) (freeSpace * 0.67f);
                        int newContentBottomPadding = freeSpace - newContentTopPadding;

                        if (newContentBottomPadding > contentBottomPadding) { //don't go out of the screen
                            bottomPadding = newContentBottomPadding;
                            contentLayout.setPadding(contentHorizontalPadding, newContentTopPadding,
                                    contentHorizontalPadding, bottomPadding);
                        }
                    }
                }
            }
        });

        LayoutParams adLp = (LayoutParams) adContainer.getLayoutParams();
        // Pushes the ad container below the status bar with a 5dp gap.
        adLp.topMargin = DisplayUtils2.getStatusBarHeight(getContext()) + DisplayUtils2.dpToPx(5);

        adContainer.setLayoutParams(adLp);
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        // Only items given an Integer tag in setVisible react; the tag is the cell's label string
        // id.
        if (o instanceof Integer) {
            switch ((Integer) o) {
                case LauncherMenuLabel.WALLPAPER:
                    // Records the wallpaper click, so setVisible stops drawing the first-time
                    // badge on this item.
                    PrefsManager.getInstance(AppContext.context).putBoolean(
                            "PREF_KEY_MENU_LAUNCHER_WALLPAPERS_BADGE_SHOWED", true);
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Wallpapers"});
                    Analytics.logEvent("Menu_Icon_Wallpapers_Clicked");
                    ActivityLauncher.startActivitySafely(launcher, CustomizeActivity.createIntent(launcher, "From Menu", 1));
                    break;
                case LauncherMenuLabel.WIDGET:
                    // These three clicks hand the screen to another launcher view, so the close
                    // that follows skips the wallpaper hide animation and reset.
                    animateOnClose = false;
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Widgets"});
                    Analytics.logEvent("Menu_Icon_Widgets_Clicked");
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("content_type", MenuPanel.ContentType.WIDGETS);
                    // Tells the next animated close in setEnabled not to post MenuLayoutResetTask.
                    widgetsPending = true;
                    launcher.alertHelper.startView(launcher.getMenuPanel(), 2, params);
                    break;
                case LauncherMenuLabel.HIDE_APPS:
                    animateOnClose = false;
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Hide Apps"});
                    launcher.inflateHideAppsView();
                    launcher.alertHelper.startView(launcher.hideAppsView, 1, null);
                    break;
                case LauncherMenuLabel.SCREEN_MANAGER:
                    animateOnClose = false;
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Screen Manager"});
                    Analytics.logEvent("Menu_Icon_ScreenManager_Clicked");
                    Analytics.logEvent("Menu_ScreenManager_PageViewed", new String[]{"from", "Menu Button"});
                    launcher.showWorkspaceScreen(2);
                    break;
                case LauncherMenuLabel.EFFECTS:
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Effects"});
                    Analytics.logEvent("Menu_Icon_Effects_Clicked");
                    params = new HashMap<>(1);
                    params.put("content_type", MenuPanel.ContentType.EFFECTS);
                    launcher.alertHelper.startView(launcher.getMenuPanel(), 2, params);
                    break;
                case LauncherMenuLabel.THEMES:
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Themes"});
                    Analytics.logEvent("Menu_Icon_Themes_Clicked");
                    ActivityLauncher.startActivitySafely(launcher, CustomizeActivity.createIntent(launcher, "From Menu", 0));
                    break;
                case LauncherMenuLabel.DESKTOP_SETTINGS:
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Desktop Settings"});
                    Analytics.logEvent("Menu_Icon_DesktopSettings_Clicked");
                    ActivityLauncher.startActivitySafely(launcher, new Intent(launcher, DesktopSettingsActivity.class));
                    break;
                case LauncherMenuLabel.LAUNCHER_SETTINGS:
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "Launcher Settings"});
                    Analytics.logEvent("Menu_Icon_LauncherSettings_Clicked");
                    ActivityLauncher.startActivitySafely(launcher, new Intent(launcher, LauncherSettingsActivity.class)
                            .putExtra("launcher_settings_source", 0));
                    break;
                case LauncherMenuLabel.SYSTEM_SETTINGS:
                    Analytics.logEvent("Menu_Icon_Clicked", new String[]{"type", "System Settings"});
                    Analytics.logEvent("Menu_Icon_SystemSettings_Clicked");
                    ActivityLauncher.startActivitySafely(launcher, new Intent(Settings.ACTION_SETTINGS));
                    break;
                case LauncherMenuLabel.APP_PROTECTION:
                    if (AppLockProvider.isPasswordSet()) {
                        launcher.startActivity(new Intent(launcher, AppLockHomeActivity.class));
                        Analytics.logEvent("AppLock_ListPage_Show", true, new String[]{"type", "Desktop"});
                        break;
                    }
                    launcher.startActivity(new Intent(launcher, GuideAppProtectedActivity.class)
                            .putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar"));
                    Analytics.logEvent("AppLock_RecommendPage_Show", true, new String[]{"type", "Desktop"});
                    break;
                default:
                    break;
            }
        }
    }

    private void removeItems() {
        // Empties each row first so the reused items lose their parent, then drops the rows.
        // Otherwise the items would still be attached when setVisible adds them again.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ((ViewGroup) contentLayout.getChildAt(i)).removeAllViews();
        }
        contentLayout.removeAllViews();
    }

    /**
     * Fade animator of the current opening. setEnabled cancels it if it is still running, and it
     * clears itself when it ends.
     */
    Animator openAnimator;
    /**
     * Slide animators of the current opening, one per cell, kept so that setEnabled can strip
     * their listeners and cancel them.
     */
    private ValueAnimator[][] openSlides = new ValueAnimator[rowCount][columnCount];

    private void animateOpen() {
        // Launcher content stays hidden while the menu is up; an immediate close in setEnabled
        // shows it again.
        launcher.setContentVisibility(INVISIBLE);

        // No update listener is attached here; this animator's end is what moves state from POPUP
        // to VISIBLE.
        final ValueAnimator opacity = ViewAnimations.createValueAnimator(0f, 1f);
        opacity.setDuration(200);
        opacity.setInterpolator(ViewAnimations.LINEAR_OUT_SLOW_IN);
        openAnimator = opacity;
        opacity.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = POSITION_VISIBLE;
                openAnimator = null;
            }
        });

        // Devices in tier 2 or above get the per-item elastic slide; lower tiers only fade the
        // items in.
        if (DeviceClass.getTier() >= 2) {
            startAnimation(300);
            opacity.start();

            //set up animation for all items
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    final View item = items[i][j];
                    final ValueAnimator slide = ViewAnimations.createValueAnimator(0f, 1f);
                    // Each slide lasts 400 * 3 = 1200 ms and starts 900 px below its resting
                    // place. The delay of 20 * (i + j) staggers cells diagonally, so the
                    // bottom-right cell starts 80 ms after the top-left one.
                    slide.setDuration(itemDuration * rowCount);
                    slide.setInterpolator(new ElasticInterpolator(0.4f));
                    final float height = slideDistance * rowCount;
                    slide.addUpdateListener(animation -> {
                        // Alpha ramps up over the first 16% of play time, about 192 ms of 1200,
                        // then stays at 1 while the elastic translation settles.
                        float x = (float) animation.getCurrentPlayTime() / animation.getDuration();
                        float offset = height * (1 - (float) animation.getAnimatedValue());
                        item.setTranslationY(offset);

                        float alpha;
                        if (x < 0.16) {
                            alpha = x / 0.16f;
                        } else {
                            alpha = 1;
                        }
                        item.setAlpha(alpha);
                    });
                    // Moved to the start offset before the start delay runs out, so the first
                    // frame begins from below.
                    item.setTranslationY(height);
                    slide.setStartDelay(staggerDelay * (i + j));
                    openSlides[i][j] = slide;
                    slide.start();

                    // Only the bottom-right cell, which has the longest delay and the same
                    // duration as the others and so ends last, finishes the opening.
                    if (i == rowCount - 1 && j == columnCount - 1) {
                        slide.addListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The launcher state changes only if the alert helper still shows
                                // this menu.
                                if (launcher.alertHelper.getCurrentPage() instanceof MenuLayout) {
                                    launcher.setState(DesktopLauncher.LauncherState.MENU_LAYOUT);
                                }

                                // Tapping the empty content area closes the menu with animation.
                                // The listener is installed only after the opening, so until then
                                // a tap there does not close the menu.
                                contentLayout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss(true);
                                    }
                                });

                                // If closing has begun, state is BUSY or HIDDEN and no ad is
                                // created. Otherwise any old ad view is cleared and a new
                                // SixInOneNew AdView2 is added, whose results go to
                                // MenuAdLoadListener.
                                if (state == POSITION_POPUP || state == POSITION_VISIBLE) {
                                    adContainer.removeAllViews();
                                    adView = new AdView2(getContext(), "SixInOneNew");
                                    adView.setAdLoadListener(new MenuAdLoadListener(MenuLayout.this));
                                    adView.setAutoSwitchAd(3);
                                    adContainer.addView(adView);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            startAnimation(200);
            opacity.start();

            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    // Lower tiers: each item is made visible at its resting position and faded in,
                    // the last cell over 250 ms and the others over 350 ms.
                    items[i][j].setVisibility(VISIBLE);
                    items[i][j].setAlpha(0f);
                    items[i][j].setTranslationY(0);
                    // Clears any listener an earlier animation left on this item's
                    // ViewPropertyAnimator, which keeps a listener between animations.
                    items[i][j].animate().setListener(null);
                    if (i == rowCount - 1 && j == columnCount - 1) {
                        // Finishes the opening the same way as the bottom-right slide above.
                        items[i][j].animate().alpha(1f).setDuration(250).setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (launcher.alertHelper.getCurrentPage() instanceof MenuLayout) {
                                    launcher.setState(DesktopLauncher.LauncherState.MENU_LAYOUT);
                                }

                                contentLayout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss(true);
                                    }
                                });

                                if (state == POSITION_POPUP || state == POSITION_VISIBLE) {
                                    adContainer.removeAllViews();
                                    adView = new AdView2(getContext(), "SixInOneNew");
                                    adView.setAdLoadListener(new MenuAdLoadListener(MenuLayout.this));
                                    adView.setAutoSwitchAd(3);
                                    adContainer.addView(adView);
                                }
                            }
                        }).start();
                    } else {
                        items[i][j].animate().alpha(1f).setDuration(350).start();
                    }
                }
            }
        }
    }

    private void startAnimation(int duration) {
        // Each opening turns the wallpaper handling on close back on, undoing any earlier click
        // that cleared it.
        animateOnClose = true;
        ValueAnimator wallpaperAnim = launcher.wallpaperLayout.createShowAnimator(duration);
        // When createShowAnimator gives null, no wallpaper animation runs.
        if (wallpaperAnim != null) {
            wallpaperAnim.setInterpolator(new LinearInterpolator());
            wallpaperAnim.start();
        }
    }

    /**
     * Returns the menu to its hidden state after a close: icons cleared, items detached, no
     * tap-to-close listener, view GONE, state HIDDEN, and any ad view destroyed.
     */
    final void resetMenu() {
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                items[i][j].setCompoundDrawables(null, null, null, null);
            }
        }
        removeItems();

        contentLayout.setOnClickListener(null);

        setVisibility(GONE);
        state = POSITION_HIDDEN;

        // The launcher goes back to the workspace state only when the alert helper shows no other
        // page.
        if (launcher.alertHelper.getCurrentPage() == null) {
            launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // The ad view is destroyed and dropped, so the next opening builds a new one.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    AdView2 adView;

    @Override
    public final void onResult(boolean result) {
    }

    /**
     * Called by MenuAdLoadListener once an ad has loaded. It sets the pending action's result to
     * true before setEnabled commits it, then loads the view and routes express ad events through
     * the SixInOne callback.
     */
    final void setupAdsView(AdView2 adView) {
        adController.result = true;
        adView.load();
        adView.setExpressAdViewListener(InterstitialAdHelper.createAdCallback("SixInOne"));
    }

    /**
     * Holds the SixInOneNew ad outcome: setupAdsView sets its result, and setEnabled commits it
     * when the menu closes.
     */
    private PendingAction adController = new PendingAction("SixInOneNew", this);

    @Override
    public final void setParams(Map<String, Object> params) {
        // Starts the stay-time clock that reset reports.
        openTime = System.currentTimeMillis();
    }

    @Override
    public final void setVisible(boolean visible) {
        // POPUP lasts until the opening fade ends; the open animations treat POPUP and VISIBLE
        // alike when deciding to create the ad.
        state = POSITION_POPUP;
        setVisibility(VISIBLE);

        // Item paddings are 1.67dp on the sides, 4dp on top and 5dp at the bottom. This
        // bottomPadding is a local, separate from the field set in setupPadding.
        int padding = DisplayUtils2.dpToPx(1.67f);
        int verticalPadding = DisplayUtils2.dpToPx(4);
        int bottomPadding = DisplayUtils2.dpToPx(5);
        boolean isTablet = DisplayUtils.isTablet();
        boolean isXSmall = DisplayUtils.isSmallScreen();
        // Starts from empty rows, so a second opening does not stack new rows on top of the old
        // ones.
        removeItems();

        for (int i = 0; i < rowCount; i++) {
            LinearLayout buttonRow = new LinearLayout(launcher);
            LayoutParams rowLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            buttonRow.setClipChildren(false);
            for (int j = 0; j < columnCount; j++) {
                final BubbleTextView item = items[i][j];
                // Labels are compared by their resolved strings to pick the badge and line-break
                // rules for special cells.
                String label = launcher.getString(labelIds[i][j]);

                if (TextUtils.equals(label, getResources().getString(LauncherMenuLabel.LAUNCHER_SETTINGS))) {
                    // The launcher settings cell gets its normal badge only when notification
                    // access is granted, network type -1 is not connected or battery protection is
                    // enabled or running, and notification cleaning is enabled or the launcher
                    // notification is open. Otherwise a dot badge is set and hidden.
                    DisplayUtils.checkNotificationAccess(granted -> {
                        if (granted && (!NetworkUtils.isConnectedToNetworkType(-1)
                                || BatteryProtection.isEnabled() || BatteryProtection.isRunning())
                                && (NotificationCleanerProvider.isEnabled() || NotificationCleanerUtils.isLauncherNotificationOpened())) {
                            item.refreshBadge();
                        } else {
                            item.badgeDrawer.setBadgeInfo(BadgeInfo.fromDot());
                            item.badgeDrawer.badgeInfo.visibility = View.INVISIBLE;
                        }
                    });
                } else if (TextUtils.equals(label, getResources().getString(LauncherMenuLabel.WALLPAPER))) {
                    // Until the wallpaper cell has been clicked once, it shows a fixed drawable
                    // badge without auto scaling.
                    if (!PrefsManager.getInstance(AppContext.context).getBoolean(
                            "PREF_KEY_MENU_LAUNCHER_WALLPAPERS_BADGE_SHOWED", false)) {
                        item.setBadgeInfo(BadgeInfo.fromResId(R.drawable.a2j));
                        item.setBadgeAutoScale(false);
                    } else {
                        item.refreshBadge();
                    }
                } else {
                    item.refreshBadge();
                }

                // On tablets three long labels, and on extra-small screens the screen manager
                // label, break at every space onto separate lines.
                if (isTablet) {
                    if (TextUtils.equals(label, getResources().getString(LauncherMenuLabel.SCREEN_MANAGER))
                            || TextUtils.equals(label, getResources().getString(LauncherMenuLabel.SYSTEM_SETTINGS))
                            || TextUtils.equals(label, getResources().getString(LauncherMenuLabel.LAUNCHER_SETTINGS))) {
                        label = label.replace(" ", "\n");
                    }
                } else if (isXSmall && TextUtils.equals(label, getResources().getString(LauncherMenuLabel.SCREEN_MANAGER))) {
                    label = label.replace(" ", "\n");
                }

                Drawable bitmap = launcher.toFastBitmapDrawable(ContextCompat.getDrawable(launcher, iconIds[i][j]));
                item.setCompoundDrawables(null, bitmap, null, null);
                item.setText(label);
                item.setTextColor(getResources().getColor(R.color.iy));
                // The label id becomes the tag that onClick dispatches on.
                item.setTag(labelIds[i][j]);
                item.setLabelStyle(BubbleTextView.LabelStyle.BOLD);

                // Every item has weight 1 and MATCH_PARENT width, so the three items split the row
                // width equally.
                LayoutParams iconLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                item.setPadding(padding, verticalPadding, padding, bottomPadding);
                item.setOnClickListener(this);
                // Starts transparent; animateOpen fades it in.
                item.setAlpha(0f);

                // detach from the row it was added to last time
                if (((View) item).getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }

                buttonRow.addView(item, iconLp);
            }

            contentLayout.addView(buttonRow, rowLp);
        }

        animateOpen();
    }

    @Override
    public final void start() {
    }

    @Override
    public final void setActive(boolean active) {
        if (!dismissing && !active) {
            dismiss(false);
        }
    }

    private boolean dismissing = false;

    @Override
    public final void setEnabled(boolean animate) {
        Workspace workspace = launcher.workspace;
        if (workspace != null) {
            // Workspace touches stay off until the close finishes; each close path turns them back
            // on.
            workspace.setHandleTouchEvent(false);
        }

        // A close that is already under way makes further calls return here.
        if (state == POSITION_BUSY) return;
        // The ad outcome recorded during this opening is committed once per close.
        adController.commit();

        if (openAnimator != null && openAnimator.isRunning()) {
            // Cancelling the fade still runs its end listener, which sets VISIBLE; the BUSY
            // assignment below comes afterwards, so it wins.
            openAnimator.cancel();
        }
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                ValueAnimator openSlide = openSlides[i][j];
                if (openSlide != null) {
                    // Listeners are stripped before cancel because cancel runs the end listener,
                    // which would otherwise set the launcher state and create an ad on the closing
                    // menu.
                    openSlide.removeAllListeners();
                    openSlide.removeAllUpdateListeners();
                    openSlide.cancel();
                    openSlides[i][j] = null;
                }
            }
        }

        state = POSITION_BUSY;
        dismissing = false;

        if (animate) {
            // After the widgets click, the flag is consumed and no MenuLayoutResetTask is posted;
            // any other animated close posts one after 250 ms.
            if (widgetsPending) {
                widgetsPending = false;
            } else {
                ThreadUtils.postDelayed(new MenuLayoutResetTask(this), 250L);
            }
        } else {
            // An immediate close shows the launcher content again right away.
            launcher.setContentVisibility(VISIBLE);
        }

        if (animate) {
            if (animateOnClose) {
                // The wallpaper hide lasts 80 * 3 = 240 ms and starts after 20 * 12 = 240 ms, so
                // it begins as the item slides end.
                ValueAnimator wallpaperAnim = launcher.wallpaperLayout.createHideAnimator(hideItemDuration * rowCount);
                if (wallpaperAnim != null) {
                    wallpaperAnim.setStartDelay(staggerDelay * 12);
                    wallpaperAnim.setInterpolator(new DecelerateInterpolator());
                    wallpaperAnim.start();
                }
            }
            if (adContainer != null) {
                // Hidden rather than removed; resetMenu removes and destroys the ad view
                // afterwards.
                adContainer.setVisibility(INVISIBLE);
            }
            if (DeviceClass.getTier() >= 2) {
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        final View item = items[i][j];
                        final ValueAnimator slide = ViewAnimations.createValueAnimator(0f, 1f);
                        // All nine slides run 240 ms with no delay, moving items 900 px down while
                        // fading them out. They end together, so the top-left cell's end listener
                        // finishes the close.
                        slide.setDuration(hideItemDuration * rowCount);
                        slide.setInterpolator(ViewAnimations.ACCELERATE_DECELERATE);
                        slide.addUpdateListener(animation -> {
                            float x = (float) animation.getAnimatedValue();
                            item.setTranslationY((slideDistance * rowCount) * x);
                            item.setAlpha(1 - x);
                        });
                        if (i == 0 && j == 0) {
                            slide.addListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Hides and clears the menu, restores workspace touches, then
                                    // has the alert helper drop this view.
                                    resetMenu();

                                    if (launcher.workspace != null) {
                                        launcher.workspace.setHandleTouchEvent(true);
                                    }

                                    launcher.alertHelper.cancelPending(MenuLayout.this);
                                }
                            });
                        }
                        slide.start();
                    }
                }
            } else {
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        // Drops the opening's end listener, which ViewPropertyAnimator would
                        // otherwise keep and run again when this fade ends.
                        items[i][j].animate().setListener(null);
                        if (i == 0 && j == 0) {
                            items[i][j].animate().alpha(0f).setDuration(200).setListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    resetMenu();

                                    if (launcher.workspace != null) {
                                        launcher.workspace.setHandleTouchEvent(true);
                                    }
                                    launcher.alertHelper.cancelPending(MenuLayout.this);
                                }
                            }).start();
                        } else {
                            items[i][j].animate().alpha(0f).setDuration(200).start();
                        }
                    }
                }
            }
        } else {
            if (adContainer != null) {
                adContainer.setVisibility(INVISIBLE);
            }
            // Immediate close: the wallpaper is reset only if no hand-over click cleared
            // animateOnClose, and then the menu is cleared at once.
            if (animateOnClose) {
                launcher.wallpaperLayout.resetState();
            }
            resetMenu();

            if (launcher.workspace != null) {
                launcher.workspace.setHandleTouchEvent(true);
            }
        }
    }

    @Override
    public final void reset() {
        // Stay time is rounded to the nearest second: 2499 ms reports 2 and 2500 ms reports 3.
        long idleTime = System.currentTimeMillis() - openTime;
        Analytics.logEvent("Menu_Page_Disappear", new String[]{"staytime",
                String.valueOf(idleTime / 1000L + (idleTime % 1000L >= 500L ? 1 : 0))});
    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler other) {
        // True only for a null handler, so no real handler, this one included, compares equal.
        return other == null;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    public final void dismiss(boolean animate) {
        // Closing is requested from the launcher's alert helper, passing this view and the animate
        // flag.
        launcher.alertHelper.finishView(animate, this);
    }

    @Override
    public String getDescription() {
        return "MenuLayout";
    }
}
