/*
 * A full-screen FrameLayout that walks the user through making the app the default home screen,
 * showing a sequence of pages with fade, slide and Lottie animations. onFinishInflate binds the
 * child views, sets the bottom margin, builds the spanned title and subtitle, optionally inflates
 * a test view from a ViewStub and starts loading a Lottie composition. Page changes go through
 * setState, which records the new state, runs the exit animations of the old one via exitState
 * and, after a fixed delay, runs the entry animations via applyState. The animated flag, read once
 * at inflation, selects margins, icon size, whether a test view exists and which analytics event
 * names are logged.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.melnovio.theme.personalized.home.AppContext;
import com.airbnb.lottie.LottieComposition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.AutopilotEventLogger;
import com.melnovio.theme.personalized.home.CompositionLoadListener3;
import com.melnovio.theme.personalized.home.DefaultLauncherStrategy;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.GradientTextSpan;
import com.melnovio.theme.personalized.home.GrayscaleAnimatorListener;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.TopicGuideHelper;
import com.melnovio.theme.personalized.home.WeatherViewEffects;
import com.melnovio.theme.personalized.home.WelcomeHost;
import com.melnovio.theme.personalized.home.FadeInRunnable;
import com.melnovio.theme.personalized.home.FadeOutRunnable2;
import com.melnovio.theme.personalized.home.ReturnToLayoutRunnable;
import com.melnovio.theme.personalized.home.ApplyDefaultRunnable;
import com.melnovio.theme.personalized.home.SetAsDefaultStateRunnable;
import com.melnovio.theme.personalized.home.SetAsDefaultSkipClickListener;
import com.melnovio.theme.personalized.home.SetAsDefaultRetryClickListener;
import com.melnovio.theme.personalized.home.SetAsDefaultClickListener;
import com.melnovio.theme.personalized.home.SetAsDefaultCloseClickListener;

import java.util.concurrent.RejectedExecutionException;

/**
 * The layout for the "set as default home" process.
 */
public class CommonSetAsDefaultLayout extends FrameLayout {
    /**
     * Set only when the inflated test layout is R.layout.m2; stays null otherwise, which the fade
     * scheduling and onDetachedFromWindow both check.
     */
    public View animatedView;
    public WeatherViewEffects helper;
    /**
     * Holds one of the LayoutState constants; setState compares against it so that requesting the
     * current state does nothing.
     */
    public int state = LayoutState.INITIAL;
    public LottieAnimationView animationView;
    /**
     * Optional; paused when the CLOSED state is entered, and skipped if null.
     */
    public AnimationControl dismissListener;
    TextView footerText;
    ViewGroup contentView;
    /**
     * Overwritten in onFinishInflate before any code reads it, so the initial true never takes
     * effect.
     */
    boolean animated = true;
    boolean enabled = true;
    /**
     * Created only together with animatedView, so it may be null, hence the check on detach.
     */
    Handler handler;
    private TextView titleText;
    private TextView subtitleText;
    private TextView actionButton;
    private ViewGroup bottomView;
    private int highlightColor;
    private int linkColor;
    private Interpolator interpolator = Interpolators2.create(0.29f, 0.14f, 0.89f, 0.53f);
    private View cardView;
    private View tryButtonView;
    private View successIconView;
    private View testView;
    private View successView;
    private WelcomeHost host;
    /**
     * When true on entering TRY_PAGE, the action button is left as it is and
     * ReturnToLayoutRunnable is posted after the content fade instead of logging.
     */
    boolean hasShownTry = false;
    /**
     * Strategy used for the last inflated test view; on the OK page a matching strategy stops a
     * second inflation.
     */
    private DefaultLauncherStrategy.LauncherStrategyType currentStyle;

    /**
     * Static forwarders to the instance methods; setAsDefault passes false for success.
     */
    public static void setState(CommonSetAsDefaultLayout layout, int state) {
        layout.setState(state);
    }

    public static void setAsDefault(CommonSetAsDefaultLayout layout) {
        layout.setAsDefault(false);
    }

    public CommonSetAsDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String getTestActionButtonText() {
        return getResources().getString(R.string.zo);
    }

    /**
     * The order matters here: animated must be set before inflateTestView, the margin branch and
     * setSpannedText, all of which read it, and both colors must be loaded before setSpannedText
     * uses them for the gradient span.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.aej);
        contentView = findViewById(R.id.aei);
        footerText = findViewById(R.id.aek);
        subtitleText = findViewById(R.id.aen);
        actionButton = findViewById(R.id.aem);
        bottomView = findViewById(R.id.ael);
        tryButtonView = findViewById(R.id.aeo);
        successIconView = findViewById(R.id.aep);
        successView = findViewById(R.id.aeq);
        animationView = findViewById(R.id.aer);
        cardView = findViewById(R.id.acp);
        helper = new WeatherViewEffects(this);

        highlightColor = ContextCompat.getColor(getContext(), R.color.nr);
        linkColor = ContextCompat.getColor(getContext(), R.color.ns);

        animated = SetAsDefaultManager.isLegacyMode();
        inflateTestView(false);
        // Bottom margin is the navigation bar height plus 15dp when animated (30 * 0.5) or 52dp
        // otherwise, keeping the buttons above the bar.
        ViewGroup.LayoutParams params = bottomView.getLayoutParams();
        if (animated) {
            ((MarginLayoutParams) params).bottomMargin = DisplayUtils2.getNavigationBarHeight(getContext()) + DisplayUtils2.dpToPx(30 * 0.5f);
        } else {
            ((MarginLayoutParams) params).bottomMargin = DisplayUtils2.getNavigationBarHeight(getContext()) + DisplayUtils2.dpToPx(52f);
        }
        // The margin was changed on the existing params object, so a new layout pass is needed for
        // it to apply.
        bottomView.requestLayout();

        if (AppContext.isEmoji()) {
            titleText.setLineSpacing(0, 0.75f);
            subtitleText.setLineSpacing(0, 0.75f);
            actionButton.setBackground(DrawableFactory2.createRippleDrawable(Color.WHITE, DisplayUtils2.dpToPx(22f), true));
        } else if (AppContext.isSp()) {
            actionButton.setBackground(DrawableFactory2.createRippleDrawable(0xff212121, DisplayUtils2.dpToPx(22f), true));
        }
        setSpannedText(titleText, R.string.c_l);
        setSpannedText(subtitleText, R.string.c_o);
        helper.applyColorFilter();
        // If the composition load task is rejected, the exception is only logged and inflation
        // finishes normally.
        try {
            if (AppContext.isChocolate() || AppContext.isCookie()) {
                // The images folder must be set on the view before the composition loads so its
                // image assets resolve under that path.
                animationView.setImageAssetsFolder("lottie/welcome/");
            }
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/set_as_default_success_balls.json", new CompositionLoadListener3(this));
        } catch (RejectedExecutionException e) {
            ErrorLogger.log(e);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending FadeInRunnable and FadeOutRunnable2 posts so they cannot run after the
        // view leaves the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
    }

    /**
     * Builds the text with a gradient, slightly enlarged span over the highlight word and an app
     * icon image over the app name. Example: for a 30-character string with the highlight word of
     * length 6 at index 10, both spans cover indices 10 to 16.
     */
    private void setSpannedText(TextView textView, @StringRes int stringResId) {
        Resources resources = getResources();
        String string = resources.getString(stringResId);
        String highlightedWord = resources.getString(R.string.c_k);
        SpannableString spannableText = new SpannableString(string);
        int startPos = string.indexOf(highlightedWord);
        int endPos = startPos + highlightedWord.length();
        // The spans are added only when the word is found and ends within the string, including
        // at its very end.
        if (startPos >= 0
                && startPos < string.length()
                && endPos >= 0
                && endPos <= string.length()) {
            spannableText.setSpan(new GradientTextSpan(highlightedWord, highlightColor, linkColor), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The factor 1.0476191 enlarges the highlighted word by about 4.8 percent relative to
            // the surrounding text.
            spannableText.setSpan(new RelativeSizeSpan(1.0476191f), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher);
        // The icon span replaces exactly four characters starting where the app name string is
        // found; nothing is added if the name is absent.
        int appNamePosition = string.indexOf(resources.getString(R.string.c_j));
        if (appNamePosition >= 0) {
            // Icon size follows the text when animated, e.g. 32px text gives a 40px square;
            // otherwise it is a fixed 40dp square.
            int size;
            if (animated) {
                size = (int) (textView.getTextSize() * 1.25f);
            } else {
                size = DisplayUtils2.dpToPx(40f);
            }
            drawable.setBounds(0, 0, size, size);
            spannableText.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), appNamePosition, appNamePosition + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableText);
    }

    void setOnDismissListener(AnimationControl dismissListener) {
        this.dismissListener = dismissListener;
    }

    void setHost(WelcomeHost host) {
        this.host = host;
    }

    /**
     * The new state is stored before exitState runs, then the captured value is applied after
     * MIDDLE_DELAY (633ms), 100ms after the 533ms exit fades end.
     */
    public final void setState(int state) {
        if (state == this.state) {
            return;
        }
        int lastState = this.state;
        this.state = state;
        exitState(lastState);
        final int localState = state;
        ThreadUtils.postDelayed(() -> applyState(localState), LayoutState.MIDDLE_DELAY);
    }

    /**
     * INITIAL, SUCCEED_PAGE and HIDDEN have no entry case, so entering them runs only the previous
     * state's exit animation.
     */
    public final void applyState(int state) {
        // Enter state animation.
        switch (state) {
            case LayoutState.TRY_PAGE:
                // Captured as final so the end listener uses the value at entry time, not a later
                // one.
                final boolean shownTry = hasShownTry;
                if (!shownTry) {
                    actionButton.setText(getTestActionButtonText());
                    actionButton.setOnClickListener(null);
                    showBottomButton(false);
                }
                // On the try page, the try button's click is the skip action.
                tryButtonView.setOnClickListener(new SetAsDefaultSkipClickListener(this));

                contentView.setVisibility(VISIBLE);
                contentView.setAlpha(0f);
                contentView.animate()
                        .alpha(1f)
                        .setDuration(LayoutState.ANIMATION_DURATION)
                        .setInterpolator(interpolator)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // On a repeat visit the layout returns after OK_DELAY (800ms) past
                                // the end of the content fade; on the first visit only the view
                                // event is logged.
                                if (shownTry) {
                                    postDelayed(new ReturnToLayoutRunnable(CommonSetAsDefaultLayout.this), LayoutState.OK_DELAY);
                                } else {
                                    if (animated) {
                                        Analytics.logEvent("Opening_SetAsHomeOKPage_Showed_TestWithAnimation");
                                    } else {
                                        Analytics.logEvent("Opening_SetAsHomeOKPage_Showed_TestWithOutAnimation");
                                    }
                                }
                            }
                        }).start();

                tryButtonView.setVisibility(VISIBLE);
                tryButtonView.setAlpha(0f);
                tryButtonView.animate()
                        .setDuration(LayoutState.ANIMATION_DURATION)
                        .setInterpolator(interpolator)
                        .alpha(1f)
                        .start();


                showTestView();
                break;
            case LayoutState.OK_PAGE:
                // Entering the OK page inflates a fresh test view when the strategy has changed;
                // the old one is set GONE first, and showTestView makes whichever view testView
                // holds visible again.
                Analytics.logEvent("Opening_SetAsHome_TryAgain_Viewed", true);
                if (animated) {
                    testView.setVisibility(GONE);
                    inflateTestView(true);
                }
                setSpannedText(subtitleText, R.string.c_o);
                actionButton.setText(R.string.abp);
                showBottomButton(true);
                tryButtonView.setOnClickListener(new SetAsDefaultRetryClickListener(this));
                // Cancelling first stops any running fade on these views so the fade-in starts
                // from alpha 0.
                View[] views = {subtitleText, tryButtonView};
                for (View view : views) {
                    view.animate().cancel();
                    view.setVisibility(VISIBLE);
                    view.setAlpha(0f);
                    view.animate()
                            .setDuration(LayoutState.ANIMATION_DURATION)
                            .setInterpolator(interpolator)
                            .alpha(1f)
                            .start();
                }
                showTestView();
                if (animated) {
                    Analytics.logEvent("Opening_SetAsHomeTRYPage_Showed_TestWithAnimation");
                } else {
                    Analytics.logEvent("Opening_SetAsHomeTRYPage_Showed_TestWithOutAnimation");
                }
                break;
            // Success sequence: the icon grows from 0.8 scale starting at 66ms for 266ms, the
            // success view rises 20dp starting at 333ms for 600ms, and ApplyDefaultRunnable runs
            // 1000ms after that, about 1.93s after entry.
            case LayoutState.DISMISSED:
                Analytics.logEvent("Opening_SetAsHome_SucceedPage_Showed", true);
                if (SetAsDefaultManager.isFeatureEnabled()) {
                    Analytics.logEvent("Opening_SetAsHome_SucceedPage_Showed_SetDefaultFL");
                } else {
                    Analytics.logEvent("Opening_SetAsHome_SucceedPage_Showed_WithoutSetDefaultFL");
                }
                if (animated) {
                    Analytics.logEvent("Opening_SetAsHome_Succeed_TestWithAnimation");
                } else {
                    Analytics.logEvent("Opening_SetAsHome_Succeed_TestWithOutAnimation");
                }
                TopicGuideHelper.handleTopic("topic-1532516332709-490");
                AutopilotEventLogger.logTopicEvent("topic-1532516332709-490","opening_setashome_succeedpage_showed");
                animationView.playAnimation();
                tryButtonView.setVisibility(INVISIBLE);
                successIconView.setVisibility(VISIBLE);
                successIconView.setAlpha(0f);
                successIconView.setScaleX(0.8f);
                successIconView.setScaleY(0.8f);
                successIconView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(266L)
                        .setStartDelay(66L)
                        .start();
                successView.setVisibility(VISIBLE);
                successView.setAlpha(0f);
                successView.setTranslationY(DisplayUtils2.dpToPx(20));
                successView.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(LayoutState.ANIMATION_DURATION)
                        .setStartDelay(333L)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                postDelayed(new ApplyDefaultRunnable(CommonSetAsDefaultLayout.this), 1000);
                            }
                        })
                        .start();
                break;
            // The card grows to 1.3 scale over 450ms; on API 17 and above a value from
            // WeatherViewEffects.getScaleFactor() down to 0 is fed to GrayscaleAnimatorListener
            // over the same 450ms, while older versions get only the scale.
            case LayoutState.CLOSED:
                if (dismissListener != null) {
                    dismissListener.pause();
                }
                cardView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(450L).start();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ValueAnimator grayscaleAnimator = ValueAnimator.ofFloat(WeatherViewEffects.getScaleFactor(), 0f);
                    grayscaleAnimator.addUpdateListener(new GrayscaleAnimatorListener(this));
                    grayscaleAnimator.setDuration(450L);
                    grayscaleAnimator.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fades out the views of the state being left; after the switch, SetAsDefaultStateRunnable is
     * posted 450ms later for every state, including those with no case.
     */
    final void exitState(int state) {
        switch (state) {
            case LayoutState.TRY_PAGE:
                tryButtonView.animate().cancel();
                tryButtonView.animate()
                        .alpha(0f)
                        .setDuration(LayoutState.EXIT_DURATION)
                        .setInterpolator(interpolator)
                        .start();
                // testView is null when not animated, since inflateTestView inflates nothing then.
                if (testView != null) {
                    testView.animate()
                            .alpha(0f)
                            .setDuration(LayoutState.EXIT_DURATION)
                            .setInterpolator(interpolator)
                            .start();
                }
                contentView.animate().cancel();
                contentView.animate()
                        .alpha(0f)
                        .setDuration(LayoutState.EXIT_DURATION)
                        .setInterpolator(interpolator)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The footer is hidden along with the content once the fade has
                                // finished.
                                contentView.setVisibility(INVISIBLE);
                                footerText.setVisibility(INVISIBLE);
                            }
                        })
                        .start();
                hideBottomView();
                break;
            case LayoutState.OK_PAGE:
                hideBottomView();
                // testView is listed last, so the null break skips only the test view.
                View[] views = {subtitleText, tryButtonView, testView};
                for (View view : views) {
                    if (view == null) {
                        break;
                    }
                    view.animate().cancel();
                    view.animate()
                            .alpha(0f)
                            .setDuration(LayoutState.EXIT_DURATION)
                            .setInterpolator(interpolator)
                            .setListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    view.setVisibility(INVISIBLE);
                                }
                            })
                            .start();
                }
                break;
            // The start delay is reset to 0 because the entry animation set 66ms and 333ms delays
            // on these same view animators, which would otherwise carry over.
            case LayoutState.DISMISSED:
                View[] views1 = {successIconView, successView};
                for (View view : views1) {
                    view.animate().cancel();
                    view.animate()
                            .alpha(0f)
                            .setDuration(800L)
                            .setStartDelay(0L)
                            .setListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    view.setVisibility(INVISIBLE);
                                }
                            })
                            .start();
                }
                break;
            default:
                break;
        }
        postDelayed(new SetAsDefaultStateRunnable(this), 450L);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The flag is passed to both click listeners; the test view gets its listener only if it was
     * inflated. Without animation the bar slides up 23dp while fading in; with it, it only fades.
     */
    private void showBottomButton(boolean animateTestView) {
        bottomView.setVisibility(VISIBLE);
        actionButton.setOnClickListener(new SetAsDefaultClickListener(this, animateTestView));
        if (testView != null) {
            testView.setOnClickListener(new SetAsDefaultCloseClickListener(this, animateTestView));
        }
        bottomView.setAlpha(0f);
        bottomView.setTranslationY(!animated ? DisplayUtils2.dpToPx(23f) : 0f);
        bottomView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(LayoutState.ANIMATION_DURATION)
                .start();
    }

    /**
     * Consumes every touch reaching this layout so views underneath never receive it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Alpha and translation are started as two separate batches so the 33dp rise uses its own
     * curve while the fade uses the shared interpolator.
     */
    private void showTestView() {
        if (testView != null) {
            testView.setAlpha(0f);
            testView.setVisibility(VISIBLE);
            testView.setTranslationY(DisplayUtils2.dpToPx(33f));
            testView.animate()
                    .alpha(1f)
                    .setDuration(LayoutState.ANIMATION_DURATION)
                    .setInterpolator(interpolator)
                    .start();
            testView.animate()
                    .translationY(0)
                    .setDuration(LayoutState.ANIMATION_DURATION)
                    .setInterpolator(Interpolators2.create(0.18f, 0.59f, 0.39f, 0.92f))
                    .start();
        }
    }

    /**
     * Mirrors showBottomButton: slides back down 23dp only when not animated.
     */
    private void hideBottomView() {
        bottomView.animate().cancel();
        bottomView.animate()
                .alpha(0f)
                .translationY(!animated ? DisplayUtils2.dpToPx(23f) : 0f)
                .setDuration(LayoutState.EXIT_DURATION)
                .start();
    }

    /**
     * Starts the default-home flow with the host as launcher callback; the state is changed here
     * only when not animated.
     */
    public void setAsDefault(boolean success) {
        // host must have been set with setHost and must be the launcher (DesktopLauncher), or the
        // cast below throws.
        SetAsDefaultManager guideManager = SetAsDefaultManager.getInstance();
        // host must have been set with setHost and must be the launcher (DesktopLauncher), or this cast throws.
        guideManager.start(new DesktopLauncher.DefaultHomeCallback((DesktopLauncher) host, false), SetAsDefaultManager.StatusSource.OPENING);
        if (!animated) {
            setState(success ? LayoutState.HIDDEN : LayoutState.SUCCEED_PAGE);
        }
    }

    /**
     * Picks the event by page and mode; only the animated variants carry a type parameter telling
     * button clicks from animation clicks.
     */
    public final void logClick(boolean hasShownTryPage, boolean clickOk) {
        if (hasShownTryPage) {
            if (animated) {
                Analytics.logEvent("Opening_SetAsHomeTRYPage_TRY_Clicked_TestWithAnimation", new String[]{"type", (clickOk ? "OK_Button_Clicked" : "Animation_Clicked")});
            } else {
                Analytics.logEvent("Opening_SetAsHomeTRYPage_TRY_Clicked_TestWithOutAnimation");
            }
        } else {
            if (animated) {
                Analytics.logEvent("Opening_SetAsHomeOKPage_OK_Clicked_TestWithAnimation", new String[]{"type", (clickOk ? "OK_Button_Clicked" : "Animation_Clicked")});
            } else {
                Analytics.logEvent("Opening_SetAsHomeOKPage_OK_Clicked_TestWithOutAnimation");
            }
        }
    }

    /**
     * Inflates the test view only when animated; the first call uses the initial stub, and OK-page
     * calls refresh the strategy and return early if it matches currentStyle.
     */
    private void inflateTestView(boolean okPage) {
        if (animated) {
            final int stubId = okPage ? R.id.aes : R.id.zv;
            ViewStub testStub = findViewById(stubId);
            if (okPage) {
                DefaultLauncherStrategy.refreshStrategy();
                if (DefaultLauncherStrategy.getStrategy().equals(currentStyle)) {
                    return;
                }
            }
            currentStyle = DefaultLauncherStrategy.getStrategy();
            int layoutId = DefaultLauncherStrategy.getLayoutId();
            testStub.setLayoutResource(layoutId);
            // The stub replaces itself with the inflated view, and testView stays invisible until
            // showTestView runs.
            testView = testStub.inflate();
            testView.setVisibility(INVISIBLE);
            testView.findViewById(R.id.axr).setVisibility(GONE);
            if (layoutId == R.layout.m2) {
                handler = new Handler();
                animatedView = findViewById(R.id.axu);
                ((LottieAnimationView) testView.findViewById(R.id.ant)).addAnimatorListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (animatedView != null) {
                            handler.postDelayed(new FadeInRunnable(CommonSetAsDefaultLayout.this), 1920L);
                            handler.postDelayed(new FadeOutRunnable2(CommonSetAsDefaultLayout.this), 1920 + 2000);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (animatedView != null) {
                            handler.postDelayed(new FadeInRunnable(CommonSetAsDefaultLayout.this), 1920L);
                            handler.postDelayed(new FadeOutRunnable2(CommonSetAsDefaultLayout.this), 1920 + 2000);
                        }
                    }
                });

            }
        }

    }

    /**
     * State constants run from 1 to 7; the durations and delays are in milliseconds, and values
     * returns a copy so callers cannot change STATES.
     */
    public static final class LayoutState {
        public static final int INITIAL = 1;
        public static final int TRY_PAGE = 2;
        public static final int SUCCEED_PAGE = 3;
        public static final int OK_PAGE = 4;
        public static final int HIDDEN = 5;

        public static final int DISMISSED = 6;

        public static final int CLOSED = 7;
        private static final long ANIMATION_DURATION = 600L;
        private static final long EXIT_DURATION = 533L;
        /**
         * Longer than EXIT_DURATION by 100ms so the entry animation starts only after the exit
         * fades have finished.
         */
        private static final long MIDDLE_DELAY = 633L;
        private static final long OK_DELAY = 800L;
        private static final int[] STATES = {
                INITIAL, TRY_PAGE, SUCCEED_PAGE, OK_PAGE, HIDDEN, DISMISSED, CLOSED
        };

        public static int[] values() {
            return STATES.clone();
        }

        protected LayoutState() {
        }
    }

}
