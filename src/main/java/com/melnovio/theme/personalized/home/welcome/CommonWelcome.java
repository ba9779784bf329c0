/*
 * Runs a first-run welcome flow as a chain of full-screen overlays that are added to and removed
 * from the inherited host one at a time. The int field state works as a gate: each step starts
 * only when state is IDLE and its own overlay field is null, then sets state to its step, and that
 * overlay's release callback removes it, resets state to IDLE and starts the next step. The path
 * on phones is startup, set-as-default, permissions (skipped when already granted), wallpaper
 * choice, then loading; tablets skip set-as-default. After loading, state becomes HIGHLIGHT and a
 * launch runnable is posted, while the static guide methods place a rotating highlight on a
 * home-screen view whose like and dislike buttons lead to the five-stars or feedback overlays and
 * then to home.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.airbnb.lottie.LottieComposition;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.AutopilotEventLogger;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FeedbackCompositionListener;
import com.melnovio.theme.personalized.home.FiveStarsCompositionListener;
import com.melnovio.theme.personalized.home.IconHighlightUpdateListener;
import com.melnovio.theme.personalized.home.PermissionHelper;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TaskScheduler;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.TopicGuideHelper;
import com.melnovio.theme.personalized.home.WallpaperSetRunnable;
import com.melnovio.theme.personalized.home.WallpaperShowRunnable;
import com.melnovio.theme.personalized.home.WelcomeLaunchRunnable;
import com.melnovio.theme.personalized.home.WelcomeScreen;
import com.melnovio.theme.personalized.home.WelcomeSkipRunnable;
import com.melnovio.theme.personalized.home.WelcomeSecondaryClickListener;
import com.melnovio.theme.personalized.home.WelcomeViewClickListener;

import java.util.concurrent.RejectedExecutionException;

/**
 * Extends WelcomeScreen, whose host field supplies the context, content root, overlay add and
 * remove, delayed tasks and the switch to the home screen used throughout this class.
 */
public class CommonWelcome extends WelcomeScreen {
    /**
     * Each overlay field is non-null only between creation and its release callback, which removes
     * the view and nulls the field; the null checks in those callbacks make a second release do
     * nothing.
     */
    CommonChooseWallpaperLayout chooseWallpaperLayout;
    FeedBackOverlay feedBackOverlay;
    FiveStarsOverlay fiveStarsOverlay;
    private CommonIconHighlightOverlay highlightOverlay;
    private CommonLoadingOverlay loadingOverlay;
    CommonSetAsDefaultLayout setAsDefaultLayout;
    CommonRequestPermissionLayout requestPermissionLayout;
    StartupLayout startupLayout;
    /**
     * Holds one WelcomeState constant. Start methods compare it with IDLE, so while a step is
     * active a request to start another step is ignored; the like and dislike handlers, the guide
     * methods and the static setState write it without that check.
     */
    int state = WelcomeState.IDLE;

    @Override // com.melnovio.theme.personalized.home.WelcomeScreen
    public boolean isTouchEnabled() {
        // Returns true when the event was consumed. The highlight overlay gets the first chance
        // through dismissIfAllowed; only if it is absent or refuses are the loading, feedback and
        // five-stars overlays tried in that order, and false is returned when none of them exists.
        boolean handled = true;
        if (this.highlightOverlay == null || !this.highlightOverlay.dismissIfAllowed()) {
            // While a loading overlay exists nothing is dismissed here, yet handled stays true, so
            // the event is still consumed.
            if (this.loadingOverlay != null) {
                CommonLoadingOverlay.isSupported();
            } else if (this.feedBackOverlay != null) {
                this.feedBackOverlay.dismiss();
            } else if (this.fiveStarsOverlay != null) {
                this.fiveStarsOverlay.dismissWithAnimation(true);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public boolean canProceed() {
        // markLoadingSeen is called each time the loading overlay is created, so after loading has
        // been shown once this returns false even if shouldShow is still true.
        return shouldShow() && !hasSeenLoading();
    }

    /**
     * Position 0 starts the whole chain from the startup overlay; position 1 skips straight to the
     * loading overlay with the text for waiting; any other position does nothing.
     */
    @Override
    public void goToStep(int position) {
        // Runs before the state check, so on a tablet checkpoint 1 is saved even when the call is
        // then ignored because a step is active.
        if (DisplayUtils.isTablet()) {
            saveCheckPoint(1);
        }
        if (this.state != WelcomeState.IDLE) {
            return;
        }
        switch (position) {
            case 0:
                // The startup overlay is inflated unattached (attachToRoot false) and added
                // through the host, so the host owns its placement and later removal.
                if (this.startupLayout == null && this.state == WelcomeState.IDLE) {
                    state = WelcomeState.STARTUP;
                    startupLayout = (StartupLayout) LayoutInflater.from(this.host.getContext()).inflate(R.layout.rx, this.host.getContentRoot(), false);
                    this.host.addWelcomeOverlay(startupLayout);
                    // Only release has behaviour here: it ends the startup step and decides the
                    // next one inside the callback, so the following pages appear only after the
                    // startup overlay is dismissed.
                    startupLayout.setOnDismissListener(new AnimationControl() {
                        @Override
                        public final void pause() {

                        }

                        @Override
                        public final void release() {
                            // The null check keeps a repeated release from resetting state or
                            // removing the view twice, though the code after it still runs.
                            if (startupLayout != null) {
                                state = WelcomeState.IDLE;
                                host.removeWelcomeOverlay(startupLayout);
                                startupLayout = null;
                            }
                            // On phones the set-as-default page comes next; on tablets the else-if
                            // branch goes straight to the permission check.
                            if (!DisplayUtils.isTablet()) {
                                if (setAsDefaultLayout == null && state == WelcomeState.IDLE) {
                                    state = WelcomeState.SET_DEFAULT;
                                    final Context context = host.getContext();
                                    SetAsDefaultManager.getInstance();
                                    CommonSetAsDefaultLayout commonSetAsDefaultLayout = (CommonSetAsDefaultLayout) LayoutInflater.from(context).inflate(R.layout.h1, host.getContentRoot(), false);
                                    host.addWelcomeOverlay(commonSetAsDefaultLayout);
                                    commonSetAsDefaultLayout.setHost(host);
                                    // Dismissing the set-as-default page leads to the permission
                                    // page when required permissions are missing, otherwise
                                    // directly to the wallpaper chooser.
                                    commonSetAsDefaultLayout.setOnDismissListener(new AnimationControl() {
                                        @Override
                                        public void pause() {
                                            if (DisplayUtils.isTablet()) {
                                                saveCheckPoint(1);
                                            }
                                        }

                                        @Override
                                        public void release() {
                                            if (setAsDefaultLayout != null) {
                                                state = WelcomeState.IDLE;
                                                // The layout is moved to a local and the field
                                                // cleared before the view is removed from the host.
                                                final CommonSetAsDefaultLayout commonSetAsDefaultLayout = setAsDefaultLayout;
                                                setAsDefaultLayout = null;
                                                host.removeWelcomeOverlay(commonSetAsDefaultLayout);
                                            }
                                            // hasRequiredPermissions is checked at dismissal time,
                                            // so permissions granted while the set-as-default page
                                            // was up skip the permission page.
                                            if (!CommonRequestPermissionLayout.hasRequiredPermissions(context)) {
                                                if (requestPermissionLayout == null && state == WelcomeState.IDLE) {
                                                    Analytics.logEvent("Opening_AccessPage_View_Showed", true);
                                                    state = WelcomeState.PERMISSION;
                                                    CommonRequestPermissionLayout commonRequestPermissionLayout =
                                                            (CommonRequestPermissionLayout)
                                                                    LayoutInflater.from(host.getContext())
                                                                            .inflate(R.layout.lg,
                                                                                    host.getContentRoot(),
                                                                                    false);
                                                    host.addWelcomeOverlay(commonRequestPermissionLayout);
                                                    // The field is assigned right after adding the view
                                                    // because setHost, the listener and the entrance
                                                    // animation below read it back through the field.
                                                    requestPermissionLayout = commonRequestPermissionLayout;
                                                    requestPermissionLayout.setHost(host);
                                                    requestPermissionLayout.setOnDismissListener(new AnimationControl() {
                                                        @Override
                                                        public final void pause() {
                                                        }

                                                        @Override
                                                        public final void release() {
                                                            if (requestPermissionLayout != null) {
                                                                state = WelcomeState.IDLE;
                                                                final CommonRequestPermissionLayout commonRequestPermissionLayout = requestPermissionLayout;
                                                                requestPermissionLayout = null;
                                                                host.removeWelcomeOverlay(commonRequestPermissionLayout);
                                                            }
                                                            // Runs whether or not the permissions were granted,
                                                            // so leaving the permission page always moves on to
                                                            // the wallpaper chooser.
                                                            inflateChooseWallpaper();
                                                        }
                                                    });
                                                    // Entrance animation: the skip button starts
                                                    // transparent and 23 dp lower and slides up while
                                                    // fading in over 600 ms; the content fades in over
                                                    // 600 ms with the layout's own interpolator. Both
                                                    // are made visible at alpha 0 so nothing flashes
                                                    // before the animation begins.
                                                    CommonRequestPermissionLayout commonRequestPermissionLayout2 = requestPermissionLayout;
                                                    commonRequestPermissionLayout2.skipButton.setAlpha(0.0f);
                                                    commonRequestPermissionLayout2.skipButton.setVisibility(View.VISIBLE);
                                                    commonRequestPermissionLayout2.skipButton.setTranslationY((float) DisplayUtils2.dpToPx(23.0f));
                                                    commonRequestPermissionLayout2.skipButton.animate().alpha(1.0f).translationY(0.0f).setDuration(600).start();
                                                    commonRequestPermissionLayout2.contentView.setAlpha(0.0f);
                                                    commonRequestPermissionLayout2.contentView.setVisibility(View.VISIBLE);
                                                    commonRequestPermissionLayout2.contentView.animate().alpha(1.0f).setDuration(600).setInterpolator(commonRequestPermissionLayout2.interpolator).start();
                                                }
                                            } else {
                                                Analytics.logEvent("Opening_Access_AllOpen_Default", true);
                                                inflateChooseWallpaper();
                                            }
                                        }
                                    });
                                    // Logged when the set-as-default page is added, before its
                                    // state is set below.
                                    Analytics.logEvent("Opening_SetAsHome_Page_Showed");
                                    TopicGuideHelper.handleTopic("topic-1532516332709-490");
                                    AutopilotEventLogger.logTopicEvent("topic-1532516332709-490", "opening_setashomepage_showed");
                                    // Forces the layout into TRY_PAGE: exitState runs with the old
                                    // state before applyState runs with the new one, and both are
                                    // skipped when the layout is already in TRY_PAGE.
                                    int tryPage = CommonSetAsDefaultLayout.LayoutState.TRY_PAGE;
                                    int previousState = commonSetAsDefaultLayout.state;
                                    if (tryPage != previousState) {
                                        commonSetAsDefaultLayout.state = tryPage;
                                        commonSetAsDefaultLayout.exitState(previousState);
                                        commonSetAsDefaultLayout.applyState(tryPage);
                                    }
                                    // The same page view is logged under one of two event names
                                    // depending on SetAsDefaultManager.isFeatureEnabled.
                                    if (SetAsDefaultManager.isFeatureEnabled()) {
                                        Analytics.logEvent("Opening_SetAsHome_Page_Showed_SetDefaultFL");
                                    } else {
                                        Analytics.logEvent("Opening_SetAsHome_Page_Showed_WithoutSetDefaultFL");
                                    }
                                    // Only now is the layout stored in the field that its release
                                    // callback and setVisible check.
                                    setAsDefaultLayout = commonSetAsDefaultLayout;
                                }
                            } else if (!CommonRequestPermissionLayout.hasRequiredPermissions(host.getContext())) {
                                if (requestPermissionLayout == null && state == WelcomeState.IDLE) {
                                    Analytics.logEvent("Opening_AccessPage_View_Showed", true);
                                    state = WelcomeState.PERMISSION;
                                    CommonRequestPermissionLayout commonRequestPermissionLayout =
                                            (CommonRequestPermissionLayout) LayoutInflater.from(host.getContext())
                                                    .inflate(R.layout.lg, host.getContentRoot(), false);
                                    host.addWelcomeOverlay(commonRequestPermissionLayout);
                                    requestPermissionLayout = commonRequestPermissionLayout;
                                    requestPermissionLayout.setHost(host);
                                    requestPermissionLayout.setOnDismissListener(new AnimationControl() {
                                        @Override
                                        public final void pause() {
                                        }

                                        @Override
                                        public final void release() {
                                            if (requestPermissionLayout != null) {
                                                state = WelcomeState.IDLE;
                                                final CommonRequestPermissionLayout commonRequestPermissionLayout = requestPermissionLayout;
                                                requestPermissionLayout = null;
                                                host.removeWelcomeOverlay(commonRequestPermissionLayout);
                                            }
                                            inflateChooseWallpaper();
                                        }
                                    });
                                    CommonRequestPermissionLayout commonRequestPermissionLayout2 = requestPermissionLayout;
                                    commonRequestPermissionLayout2.skipButton.setAlpha(0.0f);
                                    commonRequestPermissionLayout2.skipButton.setVisibility(View.VISIBLE);
                                    commonRequestPermissionLayout2.skipButton.setTranslationY((float) DisplayUtils2.dpToPx(23.0f));
                                    commonRequestPermissionLayout2.skipButton.animate().alpha(1.0f).translationY(0.0f).setDuration(600).start();
                                    commonRequestPermissionLayout2.contentView.setAlpha(0.0f);
                                    commonRequestPermissionLayout2.contentView.setVisibility(View.VISIBLE);
                                    commonRequestPermissionLayout2.contentView.animate().alpha(1.0f).setDuration(600).setInterpolator(commonRequestPermissionLayout2.interpolator).start();
                                }
                            } else {
                                // All permissions already held: the permission page is skipped and
                                // the wallpaper chooser follows at once.
                                Analytics.logEvent("Opening_Access_AllOpen_Default", true);
                                inflateChooseWallpaper();
                            }
                        }
                    });
                }
                return;
            case 1:
                // true selects the loading text for waiting, which differs from the text used
                // after a wallpaper is chosen.
                showLoadingOverlay(true);
                return;
            default:
                return;
        }
    }

    /**
     * Shows the wallpaper chooser, or skips it at once when its defaultSelectionKey starts with
     * no_select; in both cases the chosen listener leads to the loading overlay.
     */
    private void inflateChooseWallpaper() {
        if (chooseWallpaperLayout == null && state == WelcomeState.IDLE) {
            state = WelcomeState.CHOOSE_WALLPAPER;
            CommonChooseWallpaperLayout commonChooseWallpaperLayout =
                    (CommonChooseWallpaperLayout) LayoutInflater
                            .from(host.getContext())
                            .inflate(R.layout.gm, host.getContentRoot(), false);
            host.addWelcomeOverlay(commonChooseWallpaperLayout);
            commonChooseWallpaperLayout.setHost(host);
            // showLoadingOverlay acts only when state is IDLE, so choosing a wallpaper starts
            // loading only once dismissChooseWallpaper has reset state from CHOOSE_WALLPAPER.
            commonChooseWallpaperLayout.setOnWallpaperChosenListener(() -> showLoadingOverlay(false));
            commonChooseWallpaperLayout.setOnDismissListener(new AnimationControl() {
                @Override
                public final void pause() {
                    // pause saves checkpoint 1, the same checkpoint saved on tablets in goToStep.
                    saveCheckPoint(1);
                }

                @Override
                public final void release() {
                    dismissChooseWallpaper();
                }
            });
            chooseWallpaperLayout = commonChooseWallpaperLayout;
            // Keys starting with no_select skip the chooser: it is dismissed right away and the
            // chosen listener is invoked by hand, leading to loading; the key
            // no_select_default_recommendwallpaper also posts applyDefaultWallpaper to run later.
            if (commonChooseWallpaperLayout.defaultSelectionKey.startsWith("no_select")) {
                if (commonChooseWallpaperLayout.defaultSelectionKey.equals("no_select_default_recommendwallpaper")) {
                    ThreadUtils.post(() -> commonChooseWallpaperLayout.applyDefaultWallpaper());
                }
                commonChooseWallpaperLayout.dismiss();
                if (commonChooseWallpaperLayout.wallpaperChosenListener != null) {
                    commonChooseWallpaperLayout.wallpaperChosenListener.onWallpaperChosen();
                }
            } else {
                // Worked case: the key select_default_recommendwallpaper gives true, and any other
                // key not starting with no_select gives false. Current and previous selection are
                // set equal so the layout starts with no pending change.
                boolean select = commonChooseWallpaperLayout.defaultSelectionKey.equals("select_default_recommendwallpaper");
                commonChooseWallpaperLayout.recommendSelected = select;
                commonChooseWallpaperLayout.previousRecommendSelected = select;
                commonChooseWallpaperLayout.updateSelection();
                Analytics.logEvent("Opening_RecommendWallpaper_Showed");
                commonChooseWallpaperLayout.setupViews();
                // The runnable is run directly on this thread, not posted.
                new WallpaperShowRunnable(commonChooseWallpaperLayout).run();
            }
        }
    }

    /**
     * Ends the wallpaper step; it is called from the chooser's release callback and does nothing
     * if the chooser is already gone.
     */
    public final void dismissChooseWallpaper() {
        if (chooseWallpaperLayout != null) {
            state = WelcomeState.IDLE;
            CommonChooseWallpaperLayout commonChooseWallpaperLayout = chooseWallpaperLayout;
            chooseWallpaperLayout = null;
            host.removeWelcomeOverlay(commonChooseWallpaperLayout);
        }
    }

    @Override
    public void setVisible(boolean focus) {
        // Only acts while the set-as-default page exists. The layout state is looked up in
        // CommonSetAsDefaultLayout$7.stateMap at index state - 1 because layout states are
        // numbered from 1.
        if (this.setAsDefaultLayout != null) {
            CommonSetAsDefaultLayout commonSetAsDefaultLayout = setAsDefaultLayout;
            // With focus true, mapped values 5 and 6 log one of two success events before the page
            // is dismissed; any other value dismisses without logging.
            if (focus) {
                switch (CommonSetAsDefaultLayout$7.stateMap[commonSetAsDefaultLayout.state - 1]) {
                    case 5:
                        Analytics.logEvent("Opening_SetAsHome_Guide_Succeed_1");
                        break;
                    case 6:
                        Analytics.logEvent("Opening_SetAsHome_Guide_Succeed_2");
                        break;
                }
                commonSetAsDefaultLayout.setState(CommonSetAsDefaultLayout.LayoutState.DISMISSED);
                return;
            } else if (commonSetAsDefaultLayout.hasShownTry) {
                switch (CommonSetAsDefaultLayout$7.stateMap[commonSetAsDefaultLayout.state - 1]) {
                    case 1:
                        commonSetAsDefaultLayout.setState(CommonSetAsDefaultLayout.LayoutState.OK_PAGE);
                        return;
                    case 2:
                        commonSetAsDefaultLayout.setState(CommonSetAsDefaultLayout.LayoutState.CLOSED);
                        return;
                    default:
                        switch (CommonSetAsDefaultLayout$7.stateMap[commonSetAsDefaultLayout.state - 1]) {
                            case 5:
                                commonSetAsDefaultLayout.setState(CommonSetAsDefaultLayout.LayoutState.OK_PAGE);
                                return;
                            case 6:
                                commonSetAsDefaultLayout.setState(CommonSetAsDefaultLayout.LayoutState.CLOSED);
                                return;
                            default:
                                return;
                        }
                }
            } else {
                // Losing focus before the try page was shown always closes the page.
                commonSetAsDefaultLayout.setState(CommonSetAsDefaultLayout.LayoutState.CLOSED);
            }
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 20 with the permission page present is handled: results go to
        // PermissionHelper with the page's activity, then checkAndDismiss runs. The superclass is
        // called in every case.
        if (requestCode == 20 && this.requestPermissionLayout != null) {
            CommonRequestPermissionLayout commonRequestPermissionLayout = requestPermissionLayout;
            PermissionHelper.handleResult(commonRequestPermissionLayout.activity, permissions, grantResults);
            switch (requestCode) {
                case 20:
                    commonRequestPermissionLayout.checkAndDismiss();
                    break;
            }
        }
        super.onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The argument picks between the two loading texts. Creating the overlay marks loading as seen
     * and calls onWelcomeStart and TaskScheduler.flushDeferred; the release callback finishes the
     * welcome and hands over to the highlight step.
     */
    private void showLoadingOverlay(boolean nextScreenWillWait) {
        if (loadingOverlay == null && state == WelcomeState.IDLE) {
            state = WelcomeState.LOADING;
            loadingOverlay = (CommonLoadingOverlay) LayoutInflater.from(host.getContext()).inflate(R.layout.h0, host.getContentRoot(), false);
            host.addWelcomeOverlay(loadingOverlay);
            if (nextScreenWillWait) {
                loadingOverlay.setContent(host.getContext().getString(R.string.ace));
            } else {
                loadingOverlay.setContent(host.getContext().getString(R.string.pf));
            }
            // Captured here and read in release, so the logged time covers the whole life of the
            // overlay.
            final long startTime = System.currentTimeMillis();
            loadingOverlay.setOnDismissListener(new AnimationControl() {
                @Override
                public final void pause() {

                }

                @Override
                public final void release() {
                    // Loading time is logged in whole seconds by integer division, so 3500 ms is
                    // logged as "3".
                    Analytics.logEvent("Opening_Screen_Showed", true, new String[]{"LoadingTime", String.valueOf((System.currentTimeMillis() - startTime) / 1000)});
                    ThreadUtils.post(WallpaperSetRunnable.INSTANCE);
                    if (loadingOverlay != null) {
                        state = WelcomeState.IDLE;
                        host.onWelcomeEnd();
                        host.removeWelcomeOverlay(loadingOverlay);
                        loadingOverlay = null;
                    }
                    // State ends as HIGHLIGHT rather than IDLE, so the guide methods, which
                    // require IDLE, do nothing until state is set back, for example through
                    // setState; touch is disabled and the launch runnable is posted 600 ms later.
                    state = WelcomeState.HIGHLIGHT;
                    host.setTouchEnabled(false);
                    ThreadUtils.postDelayed(new WelcomeLaunchRunnable(CommonWelcome.this), 600);
                }
            });
            markLoadingSeen();
            this.host.onWelcomeStart();
            TaskScheduler.flushDeferred();
        }
    }

    @Override
    public void show() {
        if (loadingOverlay != null) {
            CommonLoadingOverlay commonLoadingOverlay = loadingOverlay;
            // Once frameIndex has reached 4 the overlay is dismissed here; before that, only
            // keepLoading is set and nothing is dismissed.
            if (commonLoadingOverlay.frameIndex >= 4) {
                commonLoadingOverlay.dismiss();
            } else {
                commonLoadingOverlay.keepLoading = true;
            }
        }
    }

    /**
     * onLikeClicked and onDislikeClicked set FIVE_STARS or DISLIKE before handing this method to
     * their animations as the dismiss runnable, and only the two guide states are reset to IDLE
     * here, so removing the highlight does not clear the newer overlay's state.
     */
    void dismissHighlightOverlay() {
        if (highlightOverlay != null) {
            if (state == WelcomeState.WALLPAPER_GUIDE || state == WelcomeState.SMART_FOLDER) {
                state = WelcomeState.IDLE;
            }
            CommonIconHighlightOverlay commonIconHighlightOverlay = highlightOverlay;
            highlightOverlay = null;
            host.removeWelcomeOverlay(commonIconHighlightOverlay);
        }
    }

    /**
     * Returns the centre of the view in content-root coordinates. Example: a view at (100, 300)
     * that is 80 by 60 gives (140, 330); odd sizes truncate, so a width of 81 adds 40.
     */
    private int[] getViewCenterOnScreen(View view) {
        int[] coordinates = new int[2];
        DisplayUtils.getLocationOnScreen(view, this.host.getContentRoot(), coordinates, false);
        coordinates[0] = coordinates[0] + (view.getWidth() / 2);
        coordinates[1] = coordinates[1] + (view.getHeight() / 2);
        return coordinates;
    }

    /**
     * Inflates a highlight overlay from layoutRes, adds it to the host, sets its centre and
     * dismiss behaviour, and starts both its entrance animator set and an endless rotation. It
     * also stores the result in highlightOverlay, which makes the guide methods refuse to start a
     * second one.
     */
    private CommonIconHighlightOverlay createHighlightOverlay(int centerX, int centerY, int layoutRes, AnimationControl dismissListener, boolean dismissOnClick) {
        Context context = this.host.getContext();
        CommonIconHighlightOverlay commonIconHighlightOverlay = (CommonIconHighlightOverlay) LayoutInflater.from(context).inflate(layoutRes, host.getContentRoot(), false);
        // When this boolean resource is true, the block R.id.xe is pinned near the top instead of
        // sharing space by weight.
        boolean isTablet = context.getResources().getBoolean(R.bool.u);
        if (isTablet) {
            LinearLayout findViewById = (LinearLayout) commonIconHighlightOverlay.findViewById(R.id.xe);
            if (findViewById != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.weight = 0.0f;
                // Together with weight 0, the block keeps its own height 72 dp below the top.
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.TOP;
                layoutParams.topMargin = DisplayUtils2.dpToPx(72.0f);
                findViewById.setLayoutParams(layoutParams);
            }
        }
        // The title gets a horizontal gradient across its own width. Width is 0 before layout, so
        // the shader is built in the first global-layout pass, and the listener removes itself
        // first so the shader is built only once.
        final TextView titleView = (TextView) commonIconHighlightOverlay.findViewById(R.id.aef);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Shader shader = new LinearGradient(0, 0, titleView.getWidth(),
                                0, ContextCompat.getColor(titleView.getContext(), R.color.no),
                                ContextCompat.getColor(titleView.getContext(), R.color.np),
                                Shader.TileMode.CLAMP);
                        titleView.getPaint().setShader(shader);
                    }
                }
        );
        this.host.addWelcomeOverlay(commonIconHighlightOverlay);
        // The centre is written after the view is added and before the animations start, which
        // read it through the overlay.
        commonIconHighlightOverlay.centerX = centerX;
        commonIconHighlightOverlay.centerY = centerY;
        commonIconHighlightOverlay.setOnDismissListener(dismissListener);
        commonIconHighlightOverlay.setDismissOnClick(dismissOnClick);
        if (commonIconHighlightOverlay.controller != null) {
            commonIconHighlightOverlay.controller.register();
        }
        // State is set to ENTERING before the animator set starts; the listener from
        // CommonIconHighlightOverlay$1 is attached and the first child animation gets the
        // overlay's own interpolator.
        commonIconHighlightOverlay.state = CommonIconHighlightOverlay.OverlayState.ENTERING;
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(commonIconHighlightOverlay.getContext(), R.animator.c);
        animatorSet.setTarget(commonIconHighlightOverlay);
        animatorSet.addListener(new CommonIconHighlightOverlay$1(commonIconHighlightOverlay));
        ((Animator) animatorSet.getChildAnimations().get(0)).setInterpolator(new CommonIconHighlightOverlay$2(commonIconHighlightOverlay));
        animatorSet.start();
        // Rotation runs from 0 to 2π radians every 8600 ms with a linear interpolator; a repeat
        // count of -1 is ValueAnimator.INFINITE, so it loops until it is cancelled.
        float radian = (float) Math.toRadians(360.0d);
        commonIconHighlightOverlay.animator = ValueAnimator.ofFloat(0.0f, radian);
        commonIconHighlightOverlay.animator.setDuration(8600);
        commonIconHighlightOverlay.animator.setRepeatCount(-1);
        commonIconHighlightOverlay.animator.setInterpolator(new LinearInterpolator());
        commonIconHighlightOverlay.animator.addListener(new CommonIconHighlightOverlay$3(commonIconHighlightOverlay));
        commonIconHighlightOverlay.animator.addUpdateListener(new IconHighlightUpdateListener(commonIconHighlightOverlay, radian));
        commonIconHighlightOverlay.animator.start();
        highlightOverlay = commonIconHighlightOverlay;
        return commonIconHighlightOverlay;
    }

    /**
     * Shows the five-stars overlay from the centre of the clicked view and removes the highlight
     * through its star animation.
     */
    public final void onLikeClicked(View clickedView) {
        int[] center = getViewCenterOnScreen(clickedView);
        Analytics.logEvent("Opening_Guide_SmartFolder_Like_Clicked", true);
        final int centerX = center[0];
        final int centerY = center[1];
        final Runnable dismiss = () -> dismissHighlightOverlay();
        // State is written directly without the IDLE check that the other start methods use.
        state = WelcomeState.FIVE_STARS;
        // The overlay is inflated, added and given its centre and listener only the first time; a
        // later call reuses it and replays only the entrance setup below.
        if (fiveStarsOverlay == null) {
            fiveStarsOverlay = (FiveStarsOverlay) LayoutInflater.from(this.host.getContext()).inflate(R.layout.jg, this.host.getContentRoot(), false);
            this.host.addWelcomeOverlay(fiveStarsOverlay);
            fiveStarsOverlay.starAnimator.setCenter(centerX, centerY);
            fiveStarsOverlay.setOnDismissListener(new AnimationControl() {

                @Override
                public final void pause() {
                    // pause saves checkpoint 2 and reports the welcome statistics; release removes
                    // the overlay, resets state to IDLE and posts showHome with a delay argument
                    // of 0.
                    saveCheckPoint(2);
                    reportWelcomeFailure();
                }

                @Override
                public final void release() {
                    if (fiveStarsOverlay != null) {
                        state = WelcomeState.IDLE;
                        host.removeWelcomeOverlay(fiveStarsOverlay);
                        fiveStarsOverlay = null;
                    }
                    host.postDelayedTask(0, () -> host.showHome());
                }
            });
        }
        FiveStarsOverlay fiveStarsOverlay2 = fiveStarsOverlay;
        Analytics.logEvent("Opening_FiveStars_Showed");
        if (fiveStarsOverlay2.presenter != null) {
            fiveStarsOverlay2.presenter.register();
        }
        // All five views start transparent and 20 dp lower; starAnimator.start gets the dismiss
        // runnable, so the highlight overlay is removed by the star animation.
        int offset = DisplayUtils2.dpToPx(20.0f);
        fiveStarsOverlay2.titleView.setAlpha(0.0f);
        fiveStarsOverlay2.titleView.setTranslationY((float) offset);
        fiveStarsOverlay2.subtitleView.setAlpha(0.0f);
        fiveStarsOverlay2.subtitleView.setTranslationY((float) offset);
        fiveStarsOverlay2.lottieView.setAlpha(0.0f);
        fiveStarsOverlay2.lottieView.setTranslationY((float) offset);
        fiveStarsOverlay2.yesButton.setAlpha(0.0f);
        fiveStarsOverlay2.yesButton.setTranslationY((float) offset);
        fiveStarsOverlay2.noButton.setAlpha(0.0f);
        fiveStarsOverlay2.noButton.setTranslationY((float) offset);
        fiveStarsOverlay2.starAnimator.start(dismiss);
        fiveStarsOverlay2.startTime = System.currentTimeMillis();
        // Any earlier Lottie load is cancelled before a new one starts, so only the latest
        // listener receives a composition.
        if (fiveStarsOverlay2.tracker != null) {
            fiveStarsOverlay2.tracker.cancel();
            fiveStarsOverlay2.tracker = null;
        }
        try {
            fiveStarsOverlay2.tracker = LottieComposition.Factory.fromAssetFileName(fiveStarsOverlay2.getContext(), "lottie/five_stars_overlay_smile.json", new FiveStarsCompositionListener(fiveStarsOverlay2));
        } catch (RejectedExecutionException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Feedback counterpart of onLikeClicked: same structure, with the feedback overlay, its
     * gradient helper and the DISLIKE state.
     */
    public final void onDislikeClicked(View clickedView) {
        int[] center = getViewCenterOnScreen(clickedView);
        Analytics.logEvent("Opening_Guide_SmartFolder_Dislike_Clicked", true);
        final int centerX = center[0];
        final int centerY = center[1];
        final Runnable dismiss = () -> dismissHighlightOverlay();
        state = WelcomeState.DISLIKE;
        if (feedBackOverlay == null) {
            feedBackOverlay = (FeedBackOverlay) LayoutInflater.from(this.host.getContext()).inflate(R.layout.jc, this.host.getContentRoot(), false);
            this.host.addWelcomeOverlay(feedBackOverlay);
            feedBackOverlay.gradientHelper.setCenter(centerX, centerY);
            feedBackOverlay.setOnDismissListener(new AnimationControl() {

                @Override
                public final void pause() {
                    saveCheckPoint(2);
                    reportWelcomeFailure();
                }

                @Override
                public final void release() {
                    if (feedBackOverlay != null) {
                        state = WelcomeState.IDLE;
                        host.removeWelcomeOverlay(feedBackOverlay);
                        feedBackOverlay = null;
                    }
                    host.postDelayedTask(0, () -> host.showHome());
                }
            });
        }
        FeedBackOverlay feedBackOverlay2 = feedBackOverlay;
        Analytics.logEvent("Opening_Feedback_Showed");
        if (feedBackOverlay2.homeKeyWatcher != null) {
            feedBackOverlay2.homeKeyWatcher.register();
        }
        // Title and subtitle start 20 dp lower, input field and send button 33 dp lower, the hint
        // 80 dp left and 88.67 dp lower and the footer 7 dp lower, all transparent before the
        // gradient helper starts.
        int bottomMargin = DisplayUtils2.dpToPx(20.0f);
        int spaceMargin = DisplayUtils2.dpToPx(33.0f);
        feedBackOverlay2.titleView.setTranslationY((float) bottomMargin);
        feedBackOverlay2.titleView.setAlpha(0.0f);
        feedBackOverlay2.subtitleView.setTranslationY((float) bottomMargin);
        feedBackOverlay2.subtitleView.setAlpha(0.0f);
        feedBackOverlay2.inputField.setTranslationY((float) spaceMargin);
        feedBackOverlay2.inputField.setAlpha(0.0f);
        feedBackOverlay2.sendButton.setTranslationY((float) spaceMargin);
        feedBackOverlay2.sendButton.setAlpha(0.0f);
        feedBackOverlay2.hintView.setTranslationX((float) (-DisplayUtils2.dpToPx(80.0f)));
        feedBackOverlay2.hintView.setTranslationY(DisplayUtils2.dpToPx(88.67f));
        feedBackOverlay2.hintView.setAlpha(0.0f);
        feedBackOverlay2.footerView.setTranslationY(DisplayUtils2.dpToPx(7.0f));
        feedBackOverlay2.footerView.setAlpha(0.0f);
        feedBackOverlay2.gradientHelper.start(dismiss);
        feedBackOverlay2.lastShowTime = System.currentTimeMillis();
        // As in onLikeClicked, a pending Lottie load is cancelled before a new one is requested.
        if (feedBackOverlay2.controller != null) {
            feedBackOverlay2.controller.cancel();
            feedBackOverlay2.controller = null;
        }
        try {
            feedBackOverlay2.controller = LottieComposition.Factory.fromAssetFileName(feedBackOverlay2.getContext(), "lottie/feed_back_overlay_cry.json", new FeedbackCompositionListener(feedBackOverlay2));
        } catch (RejectedExecutionException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reads the config value under "theme" at Application/SellingPointFeature, maps it to a
     * feature id with FeatureInfo.getFeatureId and passes that id with null to
     * BadgeManager.setBadge.
     */
    private static void sendWelcomeStatistics() {
        BadgeManager.setBadge(FeatureInfo
                        .getFeatureId(ConfigReader.getConfig("theme",
                                new String[]{"Application", "SellingPointFeature"})),
                null);
    }

    /** Steps of the welcome flow, numbered from 1. */
    public static final class WelcomeState {
        public static final int CHOOSE_WALLPAPER;
        public static final int DISLIKE;
        public static final int FEEDBACK;
        public static final int FIVE_STARS;
        public static final int HIGHLIGHT;
        public static final int IDLE;
        public static final int LOADING;
        public static final int PERMISSION;
        public static final int SET_DEFAULT;
        public static final int SMART_FOLDER;
        public static final int STARTUP;
        public static final int WALLPAPER_GUIDE;
        private static final int[] ALL_STATES;

        static {
            IDLE = 1;
            STARTUP = 2;
            SET_DEFAULT = 3;
            PERMISSION = 4;
            CHOOSE_WALLPAPER = 5;
            LOADING = 6;
            HIGHLIGHT = 7;
            WALLPAPER_GUIDE = 8;
            FEEDBACK = 9;
            SMART_FOLDER = 10;
            FIVE_STARS = 11;
            DISLIKE = 12;
            ALL_STATES = new int[]{IDLE, STARTUP, SET_DEFAULT, PERMISSION, CHOOSE_WALLPAPER, LOADING, HIGHLIGHT, WALLPAPER_GUIDE, FEEDBACK, SMART_FOLDER, FIVE_STARS, DISLIKE};
        }

        /**
         * The class holds only constants, and this constructor is the only one.
         */
        protected WelcomeState() {
        }
    }

    /**
     * Highlights the home-screen view whose id comes from the same config value as
     * sendWelcomeStatistics; state == 1 means IDLE. If the view is not found, checkpoint 2 is
     * saved, the statistics are sent and home is shown.
     */
    public static void showWallpaperGuide(final CommonWelcome welcome) {
        if (welcome.highlightOverlay == null && welcome.state == 1) {
            int selectedIndex = FeatureInfo
                    .getFeatureId(ConfigReader.getConfig(
                            "theme",
                            new String[]{"Application", "SellingPointFeature"}));
            final View selectedIcon = welcome.host.findView(selectedIndex);
            if (selectedIcon != null) {
                welcome.state = WelcomeState.WALLPAPER_GUIDE;
                Analytics.logEvent("Opening_Guide_Wallpaper_Showed");
                int[] position = welcome.getViewCenterOnScreen(selectedIcon);
                // dismissOnClick is true here, so a tap on the overlay dismisses it; release then
                // removes the highlight, sets state to FEEDBACK and posts a WelcomeSkipRunnable
                // with a delay argument of 2.
                welcome.createHighlightOverlay(position[0], position[1], R.layout.gz, new AnimationControl() {
                    @Override
                    public final void pause() {
                    }

                    @Override
                    public final void release() {
                        welcome.dismissHighlightOverlay();
                        welcome.state = WelcomeState.FEEDBACK;
                        welcome.host.postDelayedTask(2, new WelcomeSkipRunnable(welcome));
                    }
                }, true);
                return;
            }
            welcome.saveCheckPoint(2);
            sendWelcomeStatistics();
            welcome.host.showHome();
        }
    }

    /**
     * Highlights the view returned by host.getHomeView, with dismissOnClick false so that only the
     * two buttons lead on; if that view is missing, checkpoint 2 is saved, failure is reported and
     * home is shown.
     */
    public static void showSmartFolderGuide(final CommonWelcome welcome) {
        if (welcome.highlightOverlay == null && welcome.state == 1) {
            View smartFolderView = welcome.host.getHomeView();
            if (smartFolderView != null) {
                welcome.state = WelcomeState.SMART_FOLDER;
                Analytics.logEvent("Opening_Guide_SmartFolder_Showed", true);
                int[] centerOnScreen = welcome.getViewCenterOnScreen(smartFolderView);
                CommonIconHighlightOverlay commonIconHighlightOverlay = welcome.createHighlightOverlay(centerOnScreen[0], centerOnScreen[1], R.layout.h3, new AnimationControl() {
                    @Override
                    public final void pause() {
                        // pause saves checkpoint 2 and reports failure, as the five-stars and
                        // feedback overlays do; release removes the highlight and posts showHome.
                        welcome.saveCheckPoint(2);
                        CommonWelcome.reportWelcomeFailure();
                    }

                    @Override
                    public final void release() {
                        welcome.dismissHighlightOverlay();
                        welcome.host.postDelayedTask(0, () -> welcome.host.showHome());
                    }
                }, false);
                if (commonIconHighlightOverlay != null) {
                    View viewById = commonIconHighlightOverlay.findViewById(R.id.aet);
                    View viewById2 = viewById.findViewById(R.id.aev);
                    View viewById3 = viewById.findViewById(R.id.aeu);
                    // The button panel starts transparent and 20 dp lower, waits 1500 ms, then
                    // fades and slides in over 466 ms.
                    viewById.setAlpha(0.0f);
                    viewById.setTranslationY((float) DisplayUtils2.dpToPx(20.0f));
                    viewById.animate().alpha(1.0f).translationY(0.0f).setDuration(466).setStartDelay(1500).start();
                    viewById2.setOnClickListener(new WelcomeViewClickListener(welcome, viewById2));
                    viewById3.setOnClickListener(new WelcomeSecondaryClickListener(welcome, viewById3));
                    // Both buttons and the user-leave-hint response stay off until 1966 ms, which
                    // is 1500 ms delay plus 466 ms animation, so nothing reacts before the panel
                    // has finished appearing.
                    viewById2.setClickable(false);
                    viewById3.setClickable(false);
                    commonIconHighlightOverlay.setRespondsToUserLeaveHint(false);
                    ThreadUtils.postDelayed(() -> {
                        viewById2.setClickable(true);
                        viewById3.setClickable(true);
                        commonIconHighlightOverlay.setRespondsToUserLeaveHint(true);
                    }, 1966);
                    return;
                }
                return;
            }
            welcome.saveCheckPoint(2);
            CommonWelcome.reportWelcomeFailure();
            welcome.host.showHome();
        }
    }

    /**
     * Delegates to sendWelcomeStatistics.
     */
    static void reportWelcomeFailure() {
        sendWelcomeStatistics();
    }

    /**
     * Writes any value into state with no check against IDLE and returns it, so code outside this
     * class can move the flow to another step.
     */
    public static int setState(CommonWelcome commonWelcome, int state) {
        commonWelcome.state = state;
        return state;
    }
}
