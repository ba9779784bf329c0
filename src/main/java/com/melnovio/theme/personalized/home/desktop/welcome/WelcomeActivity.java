/*
 * Runs the first-launch welcome flow: an intro pager with a Lottie progress animation, an optional
 * intro video, a wallpaper choice, an optional feature guide and a finish panel. The stage reached
 * is kept in the default prefs as welcome_progress (1 main page, 2 guide, 3 finish), and onCreate
 * jumps back to it. With several pages, the entrance slides start once the forward Lottie
 * composition has loaded; 800 ms later touch is enabled, views are looked up and auto-scroll
 * begins. When the launching intent names a theme, a CustomizeService binding races the wallpaper
 * transition, and whichever finishes second applies the theme.
 */
package com.melnovio.theme.personalized.home.desktop.welcome;

import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieComposition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.BatteryProtection;
import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.CallAssistantSettings;
import com.melnovio.theme.personalized.home.DataUsageConsent;
import com.melnovio.theme.personalized.home.DebugLogger2;
import com.melnovio.theme.personalized.home.DeviceChecker;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.IndicatorStyle;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.LockerAutoOpen;
import com.melnovio.theme.personalized.home.R;
import android.support.graphics.drawable.VectorDrawableCompat;
import com.melnovio.theme.personalized.home.ScreenFlashPrefs;
import com.melnovio.theme.personalized.home.SmsAssistant;
import com.melnovio.theme.personalized.home.ThemePackage;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.WallpaperResources;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.WelcomePagerAdapter;
import com.melnovio.theme.personalized.home.WelcomeSkipClickListener;
import com.melnovio.theme.personalized.home.PrivacyPolicyClickListener;
import com.melnovio.theme.personalized.home.TermsClickListener;
import com.melnovio.theme.personalized.home.WelcomeStateUpdater;
import com.melnovio.theme.personalized.home.SystemWallpaperLoader;
import com.melnovio.theme.personalized.home.WelcomeFinisher;
import com.melnovio.theme.personalized.home.GdprConsentChecker;
import com.melnovio.theme.personalized.home.WallpaperOpenRunner;
import com.melnovio.theme.personalized.home.customize.CustomizeService;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.CheckBoxFixed;
import com.melnovio.theme.personalized.home.view.TextureVideoView;
import com.melnovio.theme.personalized.home.view.WebViewActivity;
import com.tormerio.chargingreport.views.TypefacedTextView;
import com.obvelia.launcher.ICustomizeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Also acts as the ServiceConnection for CustomizeService; bindState links the connection to the
 * end of the wallpaper transition.
 */
public class WelcomeActivity extends BaseDialogActivity implements ServiceConnection {
    public static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Rest progress of the forward Lottie animation for each pager page: page i sits at
     * stepProgress[i]. Only indexes 0 to 4 exist, so animateForwardProgress ignores later pages.
     */
    static final float[] stepProgress = new float[]{0f, 0.147f, 0.393f, 0.702f, 0.881f};
    /**
     * Drag-preview targets: on page i a drag moves the forward progress toward progressStops[i +
     * 1]. This array has one more entry than stepProgress, so i + 1 stays in range on page 4.
     */
    private static final float[] progressStops = new float[]{0f, 0.042f, 0.207f, 0.453f, 0.747f, 1f};
    /**
     * Backward Lottie progress per page. Stepping back to page i plays from reverseProgressStops[i
     * + 1] to reverseProgressStops[i]; for example, going back to page 1 runs from 0.524 to 0.819.
     */
    final static float[] reverseProgressStops = new float[]{1f, 0.819f, 0.524f, 0.286f, 0f};
    public View startPage;
    public View pageOneView;
    public View pageTwoView;
    AdvancedPageIndicator pageIndicator;
    ViewPager viewPager;
    public ImageView wallpaperImage;
    public ImageView wallpaperPreview;
    public View titleView;
    public TypefacedTextView titleText;
    public View overlayView;
    public View titleBar;
    /** The wallpaper guide's header, which comes in first on the wallpaper page. */
    public View guideLayer;
    /** The theme page's wallpaper picture. */
    public ImageView imageView;
    public View videoLayout;
    public View wallpaperButton;
    public View themePreviewLayer;
    /**
     * Full-screen copy of the chosen wallpaper that animateWallpaperTransition sizes and moves; it
     * is looked up again on each call.
     */
    ImageView transitionImage;
    private ImageView defaultPreview;
    private View wallpaperOnView;
    private View wallpaperOffView;
    private View actionPanel;
    @Nullable
    LottieAnimationView forwardAnimView;
    @Nullable
    LottieAnimationView backwardAnimView;
    WelcomePagerAdapter pagerAdapter;
    private AppCompatButton goButton;
    private LinearLayout buttonBar;
    ViewGroup guidePanel;

    private View privacyRow;
    private View termsCheckRow;
    private View termsRow;
    CheckBoxFixed agreeCheckBox;

    /**
     * X position of the last ACTION_DOWN; the drag preview measures its distance from here.
     */
    private float touchStartX;
    /**
     * False until the 800 ms entrance step and again after Go is tapped. While it is false,
     * dispatchTouchEvent skips all progress logic.
     */
    boolean touchEnabled = false;
    /**
     * True while the pager advances by itself. A single-page adapter or the first handled touch
     * turns it off, and onPageSelected ignores the selections it causes.
     */
    boolean autoScrolling = true;
    private Interpolator easeInterpolator = Interpolators2.create(0f, 0.83f, 0.24f, 1f);
    /**
     * Page the progress animation belongs to. onPageSelected sets it, and each auto-scroll step
     * increments it before scrolling.
     */
    int currentPage = 0;
    /**
     * Cleared while a page-change animation plays so that drag previews don't move the Lottie view
     * underneath it; the animator's end listener sets it back.
     */
    boolean progressEnabled = true;
    boolean showOpeningGuide = false;
    private boolean checkBoxDefault = true;
    @Nullable
    ValueAnimator forwardAnimator;
    @Nullable
    ValueAnimator backwardAnimator;
    @Nullable
    ValueAnimator autoScrollAnimator;
    /**
     * Set when the wallpaper-option setup throws; the transition image then starts from the screen
     * centre rather than from the tapped view.
     */
    public boolean useCenterTransition = false;

    public ViewGroup rootLayout;
    public View wallpaperCard;
    private ViewGroup finishPanel;
    private View wallpaperOption;
    /**
     * Guards initViewsOnce so the wallpaper page views are looked up and wired a single time.
     */
    private boolean viewsInitialized = false;
    /**
     * Which wallpaper card is chosen: true for the recommended one, false for the current one
     * (wallpaperOption). It starts out true.
     */
    private boolean recommendWallpaper = true;
    /**
     * Pending Lottie asset loads. Each is cancelled before a new load starts and again in
     * onDestroy.
     */
    private Cancellable forwardAnimTask;
    private Cancellable backwardAnimTask;

    /**
     * Values for bindState, the handshake between the service connection and the end of the
     * transition. statePending means the transition ended first; stateApplied means the service
     * connected first.
     */
    private final int stateNone = 0;
    private final int statePending = 1;
    private final int stateApplied = 2;

    private int bindState = stateNone;
    /**
     * Set in onServiceConnected; stays null until then.
     */
    private ICustomizeService customizeService;
    /**
     * Makes unbindService run at most once per bind, because unbinding a connection that is not
     * bound throws.
     */
    private boolean serviceBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setFullScreen(this);
        setContentView(R.layout.ds);

        // On the newer data-usage flow, GDPR users get the consent check through
        // runWithLimitedTimes, under a key that counts how often the alert was shown, with a limit
        // of 1.
        if (DataUsageConsent.isNewVersion()){
            if (GdprConsentManager.isGdprUser()){
                PrefsManager.getInstance(AppContext.PREFS_FILE).runWithLimitedTimes(new GdprConsentChecker(this),
                        "PREF_KEY_GDPR_CONSENT_ALERT_SHOW_TIMES", 1);
            }
        }

        // Underline links.
        TypefacedTextView tv = findViewById(R.id.ig);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv = findViewById(R.id.ii);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rootLayout = findViewById(R.id.a1r);
        // Lets the content lay out behind the status bar.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        startPage = findViewById(R.id.a27);
        overlayView = findViewById(R.id.a1w);
        overlayView.setVisibility(View.GONE);

        guidePanel = findViewById(R.id.a2k);
        finishPanel = findViewById(R.id.a2p);

        // Config defaults: the opening guide is off and the consent checkbox starts checked.
        showOpeningGuide = ConfigReader.optBoolean(
                false, "Application", "ScreenFlash", "OpeningGuide", "ShowOpeningGuide");

        checkBoxDefault = ConfigReader.optBoolean(
                true, "Application", "ScreenFlash", "OpeningGuide", "CheckBox");

        // Set up ViewPager and PageIndicator
        final WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(this);
        this.pagerAdapter = pagerAdapter;

        viewPager = findViewById(R.id.a2j);
        // The pager, indicator and panels start invisible; startEntranceAnimations makes them
        // visible and slides them up.
        viewPager.setVisibility(View.INVISIBLE);
        viewPager.setAdapter(pagerAdapter);
        currentPage = 0;

        pageIndicator = findViewById(R.id.a2i);
        pageIndicator.setVisibility(View.INVISIBLE);
        // One circle marker per page.
        List<IndicatorStyle.IndicatorShape> indicators = new ArrayList<>();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            indicators.add(IndicatorStyle.IndicatorShape.CIRCLE);
        }
        if (pagerAdapter.getCount() > 1) {
            autoScrolling = true;
            pageIndicator.setMarkers(indicators);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // During auto-scroll, animateForwardProgress already drives the progress, so
                    // selections caused by auto-scroll are ignored here.
                    if (autoScrolling) {
                        return;
                    }
                    // Moving forward animates the forward Lottie view to the new page's rest point
                    // and parks the backward view at the matching point.
                    if (position > currentPage) {
                        animateForwardProgress(position);
                        backwardAnimView.setProgress(reverseProgressStops[position]);
                    } else {
                        // Moving back hides the forward animation and plays the backward one over
                        // the step just undone. The position guard keeps position + 1 inside
                        // reverseProgressStops.
                        if (forwardAnimView != null && backwardAnimView != null &&
                                position < reverseProgressStops.length - 1) {
                            Analytics.logEvent("Opening_StartPage_Change", true);

                            progressEnabled = false;
                            forwardAnimView.setVisibility(View.INVISIBLE);
                            if (forwardAnimator != null) {
                                forwardAnimator.cancel();
                            }
                            forwardAnimView.animate().cancel();
                            backwardAnimView.setVisibility(View.VISIBLE);
                            final float from = reverseProgressStops[position];
                            final float to = reverseProgressStops[position + 1];
                            final float delta = from - to;
                            if (backwardAnimator != null) {
                                backwardAnimator.cancel();
                            }
                            backwardAnimator = ViewAnimations.createValueAnimator(0f, 1f);
                            // The duration grows with the distance, at 3500 ms per unit of
                            // progress: going back to page 1 covers about 0.295 and takes about
                            // 1032 ms.
                            backwardAnimator.setDuration((long) (3500f * Math.abs(delta)));
                            backwardAnimator.setInterpolator(new DecelerateInterpolator());
                            backwardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (backwardAnimView != null) {
                                        // Progress runs from the later page's point to the earlier
                                        // page's point.
                                        backwardAnimView.setProgress(to + delta * animation.getAnimatedFraction());
                                    }
                                }
                            });
                            backwardAnimator.addListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    progressEnabled = true;
                                }
                            });
                            backwardAnimator.start();
                        }
                        // Parks the forward animation at the rest point of the page now shown,
                        // ready for the next forward drag.
                        forwardAnimView.setProgress(stepProgress[position]);
                    }
                    currentPage = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (DisplayUtils2.isRtl()) {
                        // In RTL the page order is mirrored, so the indicator gets the flipped
                        // position. With 3 pages, position 0 at offset 0.25 becomes position 1 at
                        // offset 0.75.
                        position = pagerAdapter.getCount() - 2 - position;
                        positionOffset = 1f - positionOffset;
                    }
                    pageIndicator.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        } else {
            // A single page has nothing to scroll through, so auto-scroll is off from the start.
            autoScrolling = false;
        }

        final View pageOneFrame = findViewById(R.id.a2e);
        // The page-one frame stays hidden until startEntranceAnimations reveals it.
        pageOneFrame.setVisibility(View.INVISIBLE);

        if (pagerAdapter.getCount() > 1) {
            forwardAnimView = findViewById(R.id.a2g);
            forwardAnimView.setLayerType(View.LAYER_TYPE_NONE, null);
            forwardAnimView.setVisibility(View.VISIBLE);
            // Drops any earlier pending load before starting this one.
            cancelForwardAnim();
            try {
                // The load is asynchronous. With several pages, the entrance slides begin only
                // when this composition arrives, starting at progress 0.
                forwardAnimTask = LottieComposition.Factory.fromAssetFileName(
                        AppContext.getAppContext(),
                        "lottie/welcome_guide_anim_forward.json",
                        new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(@NonNull LottieComposition composition) {
                                forwardAnimView.setComposition(composition);
                                forwardAnimView.setProgress(0f);
                                startEntranceAnimations(pageOneFrame);
                            }
                        });
            } catch (RejectedExecutionException e) {
                ErrorLogger.log(e);
            }

            backwardAnimView = findViewById(R.id.a2f);
            backwardAnimView.setLayerType(View.LAYER_TYPE_NONE, null);
            backwardAnimView.setVisibility(View.INVISIBLE);
            cancelBackwardAnim();
            try {
                // The backward composition loads alongside the forward one; nothing waits for it.
                backwardAnimTask = LottieComposition.Factory.fromAssetFileName(
                        AppContext.getAppContext(),
                        "lottie/welcome_guide_anim_backward.json",
                        new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@NonNull LottieComposition composition) {
                        backwardAnimView.setComposition(composition);
                        backwardAnimView.setProgress(0f);
                    }
                });
            } catch (RejectedExecutionException e) {
                ErrorLogger.log(e);
            }
        } else {
            // Single page: show the static icon, let the frame fill its parent, and post the
            // entrance so that it runs from the message queue after onCreate returns.
            ImageView snCup = findViewById(R.id.a2h);
            snCup.setImageResource(WelcomePagerAdapter.getIconResId());
            snCup.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = pageOneFrame.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            snCup.post(() -> WelcomeActivity.this.startEntranceAnimations(pageOneFrame));
        }

        actionPanel = findViewById(R.id.a2c);
        actionPanel.setVisibility(View.INVISIBLE);
        goButton = findViewById(R.id.a2d);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops drag handling so that the progress animation stays put while the flow
                // leaves this page.
                touchEnabled = false;
                boolean isAgreeChecked = agreeCheckBox.isChecked();
                Analytics.logEvent("Opening_CheckBox_State",
                        "type", isAgreeChecked ? "YES" : "NO");
                Analytics.logEvent("Opening_Go_BtnClicked", true,
                        "type", String.valueOf(currentPage));

                // The five features are turned on only when the opening guide is on and the box is
                // checked.
                if (showOpeningGuide && isAgreeChecked) {
                    CallAssistantSettings.setEnabled(true);
                    SmsAssistant.setSmsAssistantEnabled(true);
                    ScreenFlashPrefs.markModuleOpened();
                    BatteryProtection.setEnabled(true);
                    LockerAutoOpen.setEnabled(true);
                }
                String tag = TAG;
                // These app variants skip goToMainPage and go straight to the finish panel,
                // recording stage 3. Others fade out to the main page and record stage 1.
                if (AppContext.isZmoji() ||
                        AppContext.isWallpaperOrNut()) {
                    PrefsManager.getDefault().putInt("welcome_progress", 3);
                    showFinishPanel();
                } else {
                    goToMainPage(true);
                    PrefsManager.getDefault().putInt("welcome_progress", 1);
                }
            }
        });
        buttonBar = (LinearLayout) findViewById(2131951952);
        buttonBar.setVisibility(View.INVISIBLE);

        TypefacedTextView privacyPolicyText = findViewById(R.id.ig);
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the configured URL in WebViewActivity; an empty string is used when the
                // config has none.
                Intent intent = WebViewActivity.createIntent(ConfigReader.optString("",
                        "Application", "PrivacyPolicyURL"), false, false);
                startActivity(intent);
            }
        });

        TypefacedTextView termsOfServiceText = findViewById(R.id.ii);
        termsOfServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = WebViewActivity.createIntent(ConfigReader.optString("",
                        "Application", "TermsOfServiceURL"), false, false);
                startActivity(intent);
            }
        });

        privacyRow = findViewById(R.id.a29);
        termsCheckRow = findViewById(R.id.a2_);
        agreeCheckBox = findViewById(R.id.a2a);
        termsRow = findViewById(R.id.a2b);
        agreeCheckBox.setButtonDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.vc, null));
        // With the guide on, the checkbox starts from the config value and tapping anywhere on its
        // row toggles it.
        if (showOpeningGuide) {
            agreeCheckBox.setChecked(checkBoxDefault);
            termsCheckRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean checked = agreeCheckBox.isChecked();
                    agreeCheckBox.setChecked(!checked);
                }
            });
        } else {
            // Without the guide, the privacy row shrinks to 1 px and is hidden. termsRow is given
            // the same LayoutParams instance, so it gets the same 1 px height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) privacyRow.getLayoutParams();
            params.height = 1;
            privacyRow.setLayoutParams(params);
            privacyRow.setVisibility(View.INVISIBLE);
            termsRow.setLayoutParams(params);
            termsRow.setVisibility(View.INVISIBLE);
        }

        // Guide panel's enable button: turns on the same five features as Go, records stage 3,
        // hides the guide and shows the finish panel.
        findViewById(R.id.a2n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallAssistantSettings.setEnabled(true);
                SmsAssistant.setSmsAssistantEnabled(true);
                ScreenFlashPrefs.markModuleOpened();
                BatteryProtection.setEnabled(true);
                LockerAutoOpen.setEnabled(true);
                PrefsManager.getDefault().putInt("welcome_progress", 3);
                guidePanel.setVisibility(View.GONE);
                showFinishPanel();
                Analytics.logEvent("Opening_GuidePage_Clicked", "Type", "Enable");
            }
        });

        // Guide panel's close button: records stage 3 and shows the finish panel without enabling
        // anything.
        findViewById(R.id.a2l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsManager.getDefault().putInt("welcome_progress", 3);
                guidePanel.setVisibility(View.GONE);
                showFinishPanel();
                Analytics.logEvent("Opening_GuidePage_Clicked", "Type", "Close");
            }
        });

        // Without the feature guide, the wallpaper button gets a different label.
        if (!ConfigReader.optBoolean(false, "Application", "OpeningFeatureGuide")) {
            AppCompatButton wallpaperButton = findViewById(R.id.a26);
            wallpaperButton.setText(R.string.abq);
        }

        // Check whether we've already shown the welcome tour.
        int progress = PrefsManager.getDefault().getInt("welcome_progress", 0);
        // Resumes where the flow was left. Stage 2 shows the guide panel when the config and the
        // device allow it; otherwise it falls through to stage 3, the finish panel. Stage 1 goes
        // straight to the main page, and 0 or any other value leaves the start page showing.
        switch (progress) {
            case 2:
                startPage.setVisibility(View.GONE);
                if (ConfigReader.optBoolean(false, "Application", "OpeningFeatureGuide") &&
                        (DeviceChecker.isFeatureGuideSupported() || DeviceChecker.isFeatureGuideAllowed())) {
                    Analytics.logEvent("Opening_GuidePage_Shown");
                    guidePanel.setVisibility(View.VISIBLE);
                    break;
                } // else fall through
            case 3:
                showFinishPanel();
                break;
            case 1:
                goToMainPage(false);
                break;
            default:
                break;
        }

        // On the first launch of these variants, the bundled raw "startup" video plays over a
        // hidden start page, with its own skip and policy-link listeners. onStop removes it.
        if (progress == 0 && AppContext.isFlash()) {
            startPage.setVisibility(View.GONE);
            videoLayout = getLayoutInflater().inflate(R.layout.ry, rootLayout, false);
            TextureVideoView videoView = (TextureVideoView) videoLayout.findViewById(R.id.bdt);
            int raw = getResources().getIdentifier(
                    "startup", "raw", getPackageName());
            videoView.setVideoURI(Uri.parse(
                    "android.resource://" + getPackageName() + "/" + raw));
            videoView.start();
            videoLayout.findViewById(R.id.bdu).setOnClickListener(
                    new WelcomeSkipClickListener(this, videoView));
            TypefacedTextView btnPrivacy = (TypefacedTextView) videoLayout.findViewById(R.id.bdv);
            // Underline links.
            btnPrivacy.setPaintFlags(btnPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            btnPrivacy.setOnClickListener(new PrivacyPolicyClickListener(this));
            TypefacedTextView btnTerms = (TypefacedTextView) videoLayout.findViewById(R.id.bdw);
            // Underline links.
            btnTerms.setPaintFlags(btnTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            btnTerms.setOnClickListener(new TermsClickListener(this));
            rootLayout.addView(videoLayout);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A failure while restoring view state is logged instead of ending the activity.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            DebugLogger2.getInstance().logThrowable(e);
        }
    }

    /**
     * Slides the welcome views up from below in a staggered order. The target starts at once over
     * 600 ms, the pager at 120 ms over 480 ms, the indicator and action panel at 220 ms over 380
     * ms, the button bar at 250 ms over 350 ms, and the consent rows at 300 ms over 300 ms, so
     * every slide ends at 600 ms. The 800 ms step then enables touch, binds the theme service if
     * needed, looks up the views and starts auto-scroll.
     */
    public void startEntranceAnimations(View animTarget) {
        Analytics.logEvent("Opening_Viewed", true);
        prepareForEntrance(animTarget);
        prepareForEntrance(viewPager);
        // The indicator exists only for a multi-page pager.
        if (pagerAdapter.getCount() > 1) {
            prepareForEntrance(pageIndicator);
        }
        prepareForEntrance(actionPanel);
        prepareForEntrance(buttonBar);
        // The consent rows move only when the opening guide shows them.
        if (showOpeningGuide) {
            prepareForEntrance(privacyRow);
            prepareForEntrance(termsRow);
        }

        animateIn(animTarget, 600, null);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIn(viewPager, 480, null);
            }
        }, 120L);
        actionPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter.getCount() > 1) {
                    animateIn(pageIndicator, 380, null);
                }
                animateIn(actionPanel, 380, null);
            }
        }, 220L);
        buttonBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIn(buttonBar, 350, null);
            }
        }, 250L);
        if (showOpeningGuide) {
            privacyRow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateIn(privacyRow, 300, null);
                    animateIn(termsRow, 300, null);
                }
            }, 300L);
        }
        overlayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                touchEnabled = true;
                // Binding starts here, well before any wallpaper transition; bindState handles
                // whichever of the two finishes first.
                if (hasThemeToApply()) {
                    Intent intent = new Intent(WelcomeActivity.this, CustomizeService.class);
                    intent.setAction(CustomizeService.class.getName());
                    bindService(intent, WelcomeActivity.this, Context.BIND_AUTO_CREATE);
                    serviceBound = true;
                }
                initViewsOnce();
                startAutoScroll();
            }
        }, 800L);
    }

    /**
     * Makes a view visible but fully transparent, pushed down by the screen height minus its
     * current translation, ready for animateIn. For example, a translation of 0 on a 1920 px
     * screen becomes 1920. Null targets are ignored.
     */
    public static void prepareForEntrance(View target) {
        if (target == null) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        int screenHeight = DisplayUtils2.getScreenHeight(AppContext.getAppContext());
        target.setTranslationY(screenHeight - target.getTranslationY());
        target.setAlpha(0f);
    }

    /**
     * Slides a view back to translation 0 and alpha 1 using the shared ease curve. An optional
     * endRunnable runs through withEndAction, which ViewPropertyAnimator skips if the animation is
     * cancelled.
     */
    public void animateIn(View target, int duration, final Runnable endRunnable) {
        target.animate().setDuration(duration).setInterpolator(easeInterpolator)
                .translationY(0f).alpha(1f).withEndAction(() -> {
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }).start();
    }

    /**
     * Looks up the views first, whichever path runs. With uiFeedback, the start page fades out
     * over 240 ms before WelcomeStateUpdater runs.
     */
    public void goToMainPage(boolean uiFeedback) {
        // Needed because this can run from onCreate at stage 1 or from onStop, before the 800 ms
        // entrance step has looked the views up; the flag makes a repeat call return at once.
        initViewsOnce();

        final Runnable goRunnable = new WelcomeStateUpdater(this);
        if (uiFeedback) {
            startPage.animate().alpha(0f).setDuration(240L)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            goRunnable.run();
                        }
                    }).start();
        } else {
            goRunnable.run();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only while the intro video is showing: the video is removed and the main page is
        // shown with no fade. Clearing videoLayout makes later stops skip this.
        if (videoLayout != null) {
            rootLayout.removeView(videoLayout);
            videoLayout = null;
            goToMainPage(false);
        }
    }

    /**
     * Looks up the wallpaper page's views and wires its listeners on the first call only. It is
     * called from the 800 ms entrance step and from goToMainPage.
     */
    private void initViewsOnce() {
        if (!viewsInitialized) {
            viewsInitialized = true;

            titleBar = findViewById(R.id.a25);
            // guideLayer and titleBar are the same view.
            guideLayer = titleBar;
            pageOneView = findViewById(R.id.a1x);
            titleView = findViewById(R.id.a24);
            wallpaperImage = findViewById(R.id.a1z);
            defaultPreview = findViewById(R.id.a22);
            // The default preview shows the first bundled wallpaper.
            final Drawable defaultWallpaper = getResources().getDrawable(WallpaperResources.DRAWABLE_IDS[0]);
            defaultPreview.setImageDrawable(defaultWallpaper);
            wallpaperOnView = findViewById(R.id.a20);
            wallpaperOffView = findViewById(R.id.a23);
            // Sets the indicators for the initial choice, the recommended card.
            updateWallpaperOption();

            wallpaperButton = findViewById(R.id.a26);
            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the recommended card, WallpaperOpenRunner runs on a background thread,
                    // and the time and a use flag are saved to prefs. For the current card, the
                    // click is only logged.
                    if (recommendWallpaper) {
                        ThreadUtils.execute(new WallpaperOpenRunner(WelcomeActivity.this));

                        PrefsManager.getInstance(AppContext.PREFS_FILE).putLong("set_recommend_wallpaper", System.currentTimeMillis());
                        PrefsManager.getInstance(AppContext.PREFS_FILE).putBoolean("uses_recommend_wallpaper", true);
                    } else {
                        Analytics.logEvent("Opening_Wallpaper_Clicked", true,
                                "Type", "Current");
                    }

                    // With the feature guide, the overlay fades out over 300 ms, the guide panel
                    // slides in and stage 2 is recorded. Otherwise the overlay is hidden, stage 3
                    // is recorded and the finish panel shows.
                    if (ConfigReader.optBoolean(false, "Application", "OpeningFeatureGuide") &&
                            (DeviceChecker.isFeatureGuideSupported() || DeviceChecker.isFeatureGuideAllowed())) {
                        overlayView.animate().alpha(0f).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                overlayView.setVisibility(View.GONE);
                            }
                        }).setDuration(300L).start();
                        prepareForEntrance(guidePanel);
                        animateIn(guidePanel, 300, null);
                        Analytics.logEvent("Opening_GuidePage_Shown");
                        PrefsManager.getDefault().putInt("welcome_progress", 2);
                    } else {
                        PrefsManager.getDefault().putInt("welcome_progress", 3);

                        overlayView.setVisibility(View.GONE);
                        showFinishPanel();
                    }
                }
            });

            // The system wallpaper loads on a background thread. If this setup throws, the
            // transition falls back to starting from the screen centre.
            try {
                ThreadUtils.execute(new SystemWallpaperLoader(this));
                wallpaperOption = findViewById(R.id.a1y);
                wallpaperOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendWallpaper = false;
                        updateWallpaperOption();
                    }
                });
            } catch (Exception e) {
                useCenterTransition = true;
            }

            wallpaperCard = findViewById(R.id.a21);
            wallpaperCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recommendWallpaper = true;
                    updateWallpaperOption();
                }
            });
            wallpaperCard.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Waits for the first layout with a real width, then removes itself so
                            // the resize runs once. The height becomes 1.776 times the width, so
                            // 540 px wide gives 959 px, and the current-wallpaper option gets the
                            // same params so both cards match.
                            if (wallpaperCard.getWidth() > 0) {
                                wallpaperCard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        wallpaperCard.getLayoutParams();
                                layoutParams.width = wallpaperCard.getWidth();
                                layoutParams.height = (int) (1.776f * layoutParams.width);
                                wallpaperCard.setLayoutParams(layoutParams);
                                wallpaperOption.setLayoutParams(layoutParams);
                            }
                        }
                    });
        }
    }

    /**
     * Shows wallpaperOffView while the recommended card is chosen and wallpaperOnView while the
     * current one is, hiding the other view.
     */
    private void updateWallpaperOption() {
        if (recommendWallpaper) {
            wallpaperOnView.setVisibility(View.GONE);
            wallpaperOffView.setVisibility(View.VISIBLE);
        } else {
            wallpaperOnView.setVisibility(View.VISIBLE);
            wallpaperOffView.setVisibility(View.GONE);
        }
    }

    /**
     * Grows a copy of the chosen wallpaper to full screen. The copy is laid over the source view,
     * shrinks to about 90% over 220 ms, then grows to screen size and moves to the top-left corner
     * over 300 ms. At the end the finish panel shows, after the theme is applied when the intent
     * passed one. The parameter shadows the wallpaperImage field.
     */
    public void animateWallpaperTransition(View wallpaperImage) {
        transitionImage = findViewById(R.id.a2o);
        ImageView bkg;
        FrameLayout.LayoutParams layoutParams;

        // With a theme to apply, the passed view's own picture is used. Otherwise the
        // current-wallpaper preview is used when wallpaperOption was passed, and the default
        // preview for any other view.
        if (hasThemeToApply()) {
            bkg = (ImageView) wallpaperImage;
            themePreviewLayer.setVisibility(View.GONE);
        } else {
            bkg = wallpaperImage == wallpaperOption ? this.wallpaperImage : defaultPreview;
            overlayView.setVisibility(View.GONE);
        }

        // The copy starts at the source view's size, with its drawable.
        layoutParams = (FrameLayout.LayoutParams) transitionImage.getLayoutParams();
        layoutParams.width = bkg.getWidth();
        layoutParams.height = bkg.getHeight();
        transitionImage.setLayoutParams(layoutParams);

        transitionImage.setImageDrawable(bkg.getDrawable());

        // The copy starts at the source view's screen position, or at the screen centre when the
        // wallpaper-option setup failed.
        if (useCenterTransition) {
            transitionImage.setTranslationX(DisplayUtils2.getScreenWidth(
                    AppContext.getAppContext()) / 2);
            transitionImage.setTranslationY(DisplayUtils2.getScreenHeight(
                    AppContext.getAppContext()) / 2);
        } else {
            final int[] xy = new int[]{0, 0};
            wallpaperImage.getLocationOnScreen(xy);
            transitionImage.setTranslationX(xy[0]);
            transitionImage.setTranslationY(xy[1]);
        }
        transitionImage.setVisibility(View.VISIBLE);

        ValueAnimator firstAnimator = ViewAnimations.createValueAnimator(0f, 1f);
        firstAnimator.setDuration(220L);
        ViewAnimations.setHardwareLayerDuring(firstAnimator, transitionImage);
        final FrameLayout.LayoutParams finalParams1 =
                (FrameLayout.LayoutParams) transitionImage.getLayoutParams();
        final long width1 = finalParams1.width;
        final long height1 = finalParams1.height;

        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                // The scale runs from 1 down to about 0.9: for example, 500 x 800 shrinks to 450 x
                // 720.
                final float scale = 1f - 0.100000024f * fraction;
                finalParams1.width = (int) (width1 * scale);
                finalParams1.height = (int) (height1 * scale);
                transitionImage.setLayoutParams(finalParams1);
                transitionImage.requestLayout();
            }
        });

        ValueAnimator secondAnimator = ViewAnimations.createValueAnimator(0f, 1f);
        secondAnimator.setDuration(300L);
        ViewAnimations.setHardwareLayerDuring(secondAnimator, transitionImage);
        // This is the same LayoutParams instance as in phase one, read before phase one runs, so
        // width2 and height2 equal phase one's end size.
        final FrameLayout.LayoutParams finalParams2 =
                (FrameLayout.LayoutParams) transitionImage.getLayoutParams();
        final long width2 = (int) (finalParams2.width * (1f - 0.100000024f));
        final long height2 = (int) (finalParams2.height * (1f - 0.100000024f));
        // Phase two adds these deltas to reach screen size, for example 450 to 1080 px wide on a
        // 1080 px screen, while the translation scales down to 0.
        final long deltaWidth = DisplayUtils2.getScreenWidth(
                AppContext.getAppContext()) - width2;
        final long deltaHeight = DisplayUtils2.getScreenHeight(
                AppContext.getAppContext()) - height2;
        final float translateX = transitionImage.getTranslationX();
        final float translateY = transitionImage.getTranslationY();

        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                finalParams2.width = (int) (width2 + deltaWidth * fraction);
                finalParams2.height = (int) (height2 + deltaHeight * fraction);
                transitionImage.setLayoutParams(finalParams2);

                transitionImage.setTranslationX(translateX * (1f - fraction));
                transitionImage.setTranslationY(translateY * (1f - fraction));
                transitionImage.requestLayout();
            }
        });

        Window window = getWindow();
        // Translucent system bars and zero root padding let the grown image span the whole window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, 0, 0, 0);
        }

        AnimatorSet set = new AnimatorSet();
        // Phase one runs first, then phase two.
        set.playSequentially(firstAnimator, secondAnimator);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // stateApplied means the service has already connected, so the theme is applied,
                // the service unbound and the finish panel shown now. Otherwise statePending is
                // recorded, and onServiceConnected does these steps.
                if (hasThemeToApply()) {
                    if (bindState == stateApplied) {
                        if (customizeService != null) {
                            try {
                                customizeService.applyTheme(getThemeToApply());
                            } catch (RemoteException e) {
                                ErrorLogger.log(e);
                            } finally {
                                if (serviceBound) {
                                    serviceBound = false;
                                    unbindService(WelcomeActivity.this);
                                }
                            }
                        }
                        showFinishPanel();
                    } else {
                        bindState = statePending;
                    }
                } else {
                    showFinishPanel();
                }
            }
        });
        set.start();
    }

    /**
     * Theme named by the launching intent's extra. Null means there is no theme, which turns off
     * both the service binding and the apply path.
     */
    private String getThemeToApply() {
        return getIntent().getStringExtra("welcome_theme_to_apply");
    }

    public boolean hasThemeToApply() {
        return getThemeToApply() != null;
    }

    /**
     * Returns the theme package's "wallpaper" drawable, or null when the package has none.
     */
    public Drawable loadThemeWallpaper() {
        ThemePackage themePackage = ThemePackage.of(
                AppContext.getAppContext(), getThemeToApply());
        Drawable result = null;
        try {
            result = themePackage.getDrawable("wallpaper");
        } catch (Resources.NotFoundException e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Slides the finish panel in over 300 ms; WelcomeFinisher runs once that slide ends normally.
     */
    final void showFinishPanel() {
        prepareForEntrance(finishPanel);
        animateIn(finishPanel, 300, new WelcomeFinisher(this));
    }

    /**
     * Turns horizontal drags into a live preview of the forward Lottie animation, then eases it
     * back on release. Every path still passes the event to super, so the pager scrolls as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        // A single-page pager has no progress animation to drive.
        if (forwardAnimView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // The first handled touch ends auto-scroll for the rest of the activity: the scroll
        // animator is cancelled and the pager snaps to currentPage.
        if (autoScrolling) {
            if (autoScrollAnimator != null) {
                autoScrollAnimator.cancel();
            }
            viewPager.setCurrentItem(currentPage);
            autoScrolling = false;
        }

        if (currentPage < 0 || currentPage >= pagerAdapter.getCount()) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        }

        final float screenWidth = DisplayUtils2.getScreenWidth(AppContext.getAppContext());
        // deltaX is the leftward drag as a share of the screen width, scaled by 0.8; rightward
        // drags are negative and skip the preview. For example, 540 px left on a 1080 px screen
        // gives 0.4.
        float deltaX = 0.8f * (touchStartX - ev.getX()) / screenWidth;
        if (progressEnabled && deltaX > 0f) {
            int page = currentPage;
            if (forwardAnimView != null && backwardAnimView != null &&
                    page < stepProgress.length) {
                forwardAnimView.setVisibility(View.VISIBLE);
                if (forwardAnimator != null) {
                    forwardAnimator.cancel();
                }
                backwardAnimView.setVisibility(View.INVISIBLE);
                backwardAnimView.animate().cancel();
                if (backwardAnimator != null) {
                    backwardAnimator.cancel();
                }

                // Moves from the page's rest point toward its next stop: page 1 with deltaX 0.4
                // gives 0.147 + (0.207 - 0.147) * 0.4 = 0.171.
                float progress = stepProgress[page] +
                        (progressStops[page + 1] - stepProgress[page]) * deltaX;
                forwardAnimView.setProgress(progress);
            }
        }

        // On release, the forward view runs back linearly to the current page's rest point at 9500
        // ms per unit: from 0.171 to 0.147 takes about 228 ms. If the pager then selects a new
        // page, animateForwardProgress cancels this animator and heads for that page instead.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            final float startProgress = forwardAnimView.getProgress();
            final float endProgress = stepProgress[currentPage];
            final float delta = endProgress - startProgress;

            if (forwardAnimator != null) {
                forwardAnimator.cancel();
            }
            forwardAnimator = ViewAnimations.createValueAnimator(0f, 1f);
            forwardAnimator.setDuration((long) (9500f * Math.abs(delta)));
            forwardAnimator.setInterpolator(new LinearInterpolator());
            forwardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (forwardAnimView != null) {
                        forwardAnimView.setProgress(startProgress + delta * animation.getAnimatedFraction());
                    }
                }
            });

            forwardAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    progressEnabled = true;
                }
            });
            forwardAnimator.start();
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void saveWallpaperDrawable(Drawable drawable) {
        saveWallpaper(drawable);
    }

    /**
     * Converts the drawable to a bitmap and stores it in WallpaperCache. Null drawables are
     * skipped and IO failures are logged.
     */
    public static void saveWallpaper(Drawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = BitmapConverter.toBitmap(drawable);
            try {
                WallpaperCache.getInstance().setWallpaper(AppContext.getAppContext(), bitmap);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Consumes Menu and Back key-downs, so neither key acts during the welcome flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plays the forward Lottie animation from its current progress to the rest point of toPosition
     * and blocks drag previews meanwhile. It handles only positions 1 to 4, and only when both
     * Lottie views exist. During auto-scroll, its end selects that page in the pager and schedules
     * the next step.
     */
    private void animateForwardProgress(final int toPosition) {
        if (forwardAnimView == null || backwardAnimView == null) {
            return;
        }
        if (toPosition > stepProgress.length - 1 || toPosition <= 0) {
            return;
        }

        Analytics.logEvent("Opening_StartPage_Change", true);
        progressEnabled = false;
        forwardAnimView.setVisibility(View.VISIBLE);
        backwardAnimView.setVisibility(View.INVISIBLE);
        if (backwardAnimator != null) {
            backwardAnimator.cancel();
        }
        backwardAnimView.animate().cancel();

        final float startProgress = forwardAnimView.getProgress();
        final float endProgress = stepProgress[toPosition];
        final float delta = endProgress - startProgress;

        // 9500 ms per unit of progress: page 0 to 1 covers 0.147 and takes 1396 ms. The abs call
        // below handles a backward delta.
        int duration = (int) (9500f * delta);

        if (forwardAnimator != null) {
            forwardAnimator.cancel();
        }
        forwardAnimator = ViewAnimations.createValueAnimator(0f, 1f);
        forwardAnimator.setDuration(Math.abs(duration));
        forwardAnimator.setInterpolator(new DecelerateInterpolator());
        forwardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (forwardAnimView != null) {
                    forwardAnimView.setProgress(startProgress + delta * animation.getAnimatedFraction());
                }
            }
        });
        forwardAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressEnabled = true;
                if (autoScrolling) {
                    // This selection comes from auto-scroll, so onPageSelected ignores it.
                    viewPager.setCurrentItem(toPosition);
                    startAutoScroll();
                }
            }
        });
        forwardAnimator.start();
    }

    /**
     * Schedules one auto-scroll step 2 s ahead, unless auto-scroll is off or the last page is
     * showing. The step increments currentPage, plays the forward progress to that page and
     * scrolls the pager one screen width over 800 ms. The end of that progress animation calls
     * back here, so with 3 pages it steps from 0 to 1, then from 1 to 2, and then stops.
     */
    private void startAutoScroll() {
        if (!autoScrolling) {
            return;
        }
        if (currentPage >= pagerAdapter.getCount() - 1) {
            return;
        }
        if (autoScrollAnimator != null) {
            autoScrollAnimator.cancel();
        }
        autoScrollAnimator = ViewAnimations.createFloatAnimator(0f, 1f);
        autoScrollAnimator.setDuration(800L);
        autoScrollAnimator.setInterpolator(new DecelerateInterpolator());
        autoScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Reads currentPage after the step's increment, so it scrolls from page
                // currentPage - 1 to currentPage: moving from page 0 to 1 on a 1080 px screen
                // takes the scroll offset from 0 to 1080.
                pageIndicator.onPageScrolled(currentPage - 1, animator.getAnimatedFraction());

                final float progress = currentPage - 1 + animator.getAnimatedFraction();
                final int offset = (int) (progress * DisplayUtils2.getScreenWidth(AppContext.getAppContext()));
                viewPager.scrollTo(offset, 0);
            }
        });

        forwardAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A touch may have turned auto-scroll off during the 2 s wait; in that case the
                // step is dropped.
                if (autoScrolling) {
                    animateForwardProgress(++currentPage);
                    autoScrollAnimator.start();
                } else {
                    autoScrollAnimator.cancel();
                }
            }
        }, 2000L);
    }

    /**
     * Second half of the theme handshake. If the transition has already ended (statePending), the
     * theme is applied, the service unbound and the finish panel shown now; otherwise stateApplied
     * is recorded so that the transition's end does these steps.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        customizeService = ICustomizeService.Stub.asInterface(service);
        if (bindState == statePending) {
            try {
                customizeService.applyTheme(getThemeToApply());
            } catch (RemoteException e) {
                ErrorLogger.log(e);
            } finally {
                if (serviceBound) {
                    serviceBound = false;
                    unbindService(WelcomeActivity.this);
                }
            }
            showFinishPanel();
        } else {
            bindState = stateApplied;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Stops any Lottie loads still pending and releases the service binding if it is still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelForwardAnim();
        cancelBackwardAnim();
        if (serviceBound) {
            serviceBound = false;
            unbindService(this);
        }
    }

    /**
     * Cancels and forgets the forward load task; it does nothing when no task is pending.
     */
    private void cancelForwardAnim() {
        if (forwardAnimTask != null) {
            forwardAnimTask.cancel();
            forwardAnimTask = null;
        }
    }

    private void cancelBackwardAnim() {
        if (backwardAnimTask != null) {
            backwardAnimTask.cancel();
            backwardAnimTask = null;
        }
    }
}
