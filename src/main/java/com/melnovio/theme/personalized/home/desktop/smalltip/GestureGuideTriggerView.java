/*
 * Hosts a Lottie animation that acts as a trigger for the desktop gesture guides. initView
 * inflates the layout, starts an asynchronous load of the asset composition and leaves the view
 * INVISIBLE until onDesktopResumed shows it while shouldShow is set. Resume and pause track
 * cumulative on-screen time, and dismiss runs after more than five minutes or when GuideHelper has
 * no guide to offer. A click logs analytics, lowers the chosen guide's automatic show count and
 * asks GuideManager to show it, then dismisses. Dismissal plays the final animation segment, tears
 * down the inflated views and records the dismissal in preferences.
 */
package com.melnovio.theme.personalized.home.desktop.smalltip;

import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieComposition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.GuideHelper;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.ViewAnimations;

import java.util.concurrent.RejectedExecutionException;

public class GestureGuideTriggerView extends FrameLayout implements View.OnClickListener {

    /**
     * Duration of the whole Lottie animation over progress 0 to 1; each slice's real time is
     * derived from it.
     */
    private static final float real_progress_duration = 2720f; // ms
    /**
     * Progress marks dividing the animation into segments; dismiss plays the slice from index 4 to
     * index 5 (0.882 to 1.0).
     */
    public static final float[] progressStops = {
            0f,
            0.132f,
            0.397f,
            0.809f,
            0.882f,
            1.0f,
    };
    public AnimatorSet animatorSet;
    public boolean shouldShow = false;
    public boolean clicked = false;
    /**
     * Pending asynchronous composition load, cancelled through releaseTask so a late result is
     * dropped.
     */
    private Cancellable compositionTask;
    public LottieAnimationView lottieView;
    /**
     * Stops initView from inflating twice; it is reset when dismiss finishes, so a later
     * createProgressAnimator call inflates again.
     */
    boolean inflated = false;

    public GestureGuideTriggerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GestureGuideTriggerView(Context context) {
        this(context, null);
    }

    public GestureGuideTriggerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public final void initView() {
        if (inflated) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.hv, this, true);
        lottieView = (LottieAnimationView) findViewById(R.id.ag1);
        // Any earlier load is cancelled before a new one starts, so only one load is ever tracked.
        releaseTask();
        try {
            compositionTask = LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/desktop_gesture_guide_trigger_anim.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(final LottieComposition composition) {
                    // lottieView may already be null if dismiss completed before the load
                    // finished.
                    if (lottieView != null) {
                        lottieView.setComposition(composition);
                        lottieView.setProgress(0f);
                    }
                }
            });
        } catch (RejectedExecutionException error) {
            ErrorLogger.log(error);
        }
        lottieView.setOnClickListener(this);
        lottieView.useHardwareAcceleration();
        setVisibility(INVISIBLE);
        inflated = true;
    }

    /**
     * visibleSince is the start of the current visible stretch, or 0 when none is open;
     * totalVisibleTime accumulates the closed stretches.
     */
    public long visibleSince;
    public long totalVisibleTime;

    final void releaseTask() {
        if (compositionTask != null) {
            compositionTask.cancel();
            compositionTask = null;
        }
    }

    public final void onDesktopPaused() {
        if (visibleSince != 0) {
            // Example: resumed at 1000 and paused at 61000 adds 60000 ms; the tip dismisses once
            // the total exceeds 300000 ms.
            totalVisibleTime += System.currentTimeMillis() - visibleSince;
            visibleSince = 0;
        }
        if (totalVisibleTime > DateUtils.MINUTE_IN_MILLIS * 5) {
            dismiss();
        }
        setVisibility(View.GONE);

        // When GuideHelper finds no guide for the current visit count, the trigger has nothing to
        // open and is dismissed.
        int screenVisitCount = PrefsManager.getInstance(AppContext.context).getInt("default.screen.visit.count", 0);
        GuideManager.GuideType ignore = GuideHelper.getGuideToShow(DesktopLauncher.getLauncher(getContext()), screenVisitCount);
        if (ignore == null) {
            dismiss();
        }
    }

    public final void onDesktopResumed() {
        // The timer starts even when shouldShow is false, so that stretch is counted at the next
        // pause as well.
        visibleSince = System.currentTimeMillis();
        if (shouldShow) {
            setVisibility(View.VISIBLE);
        }
        // Checked on resume too, so a total already over the limit dismisses without waiting for
        // another pause.
        if (totalVisibleTime > DateUtils.MINUTE_IN_MILLIS * 5) {
            dismiss();
        }

        int screenVisitCount = PrefsManager.getInstance(AppContext.context).getInt("default.screen.visit.count", 0);
        GuideManager.GuideType ignore = GuideHelper.getGuideToShow(DesktopLauncher.getLauncher(getContext()), screenVisitCount);
        if (ignore == null) {
            dismiss();
        }
    }

    public IntentHandler intentHandler;

    /**
     * Plays the last slice at 1.4 times its real length: 2720 × (1.0 − 0.882) × 1.4 is about 449
     * ms. When it ends, the view is emptied and can be inflated again. The preference writes and
     * the receiver removal happen immediately, without waiting for the animation.
     */
    public final void dismiss() {
        shouldShow = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ValueAnimator animator = createProgressAnimator(progressStops[4], progressStops[5], 1.4f);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                removeAllViews();
                lottieView = null;
                inflated = false;
                releaseTask();
            }
        });
        animator.start();
        SharedPreferences.Editor editor = PrefsManager.getInstance(AppContext.context).edit();
        editor.putLong("DESKTOP_GESTURE_GUIDE_TRIGGER_DISMISS_TIME", System.currentTimeMillis())
                .putBoolean("DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", false)
                .apply();
        if (intentHandler != null) {
            // The handler is unregistered and cleared once, so later dismiss calls skip this step.
            ReceiverRegistry.unregister(AppContext.getAppContext(), intentHandler);
            intentHandler = null;
        }
    }

    @Override
    public void onClick(final View v) {
        int screenVisitCount = PrefsManager.getInstance(AppContext.context).getInt("default.screen.visit.count", 0);
        // Analytics are logged only when a guide is available and it maps to one of the three
        // named types.
        GuideManager.GuideType type = GuideHelper.getGuideToShow(DesktopLauncher.getLauncher(getContext()), screenVisitCount);
        if (type != null) {
            String typeName = getAnalyticsType(type);
            if (typeName != null) {
                Analytics.logEvent("Desktop_Tips_Clicked", new String[]{"Type", typeName
                });
            }
        }
        PrefsManager.getInstance(AppContext.context).putBoolean("DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", false);
        clicked = true;
        GuideManager guideManager = GuideManager.getInstance();
        // When the manager is disabled, no guide is shown, but the tip is still dismissed below.
        if (guideManager.enabled) {
            if (guideManager.currentTip != null) {
                guideManager.dismissCurrent();
            }
            if (type != null) {
                guideManager.currentTip = type;
                // Replaces any current tip with the clicked guide, then builds a tip record that
                // carries the type into showTip.
                GuideManager.TipRequest tip = guideManager.createTipRecord();
                tip.type = type;
                // The tip is shown on demand, so the remaining automatic show count is reduced by one
                if (guideManager.currentTip == GuideManager.GuideType.HIDE_APP_GUIDE) {
                    PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
                    // The count defaults to 0, so a key that was never set becomes -1 after this
                    // click.
                    prefsManager.putInt("PREF_KEY_HIDE_APP_GUIDE_SHOW_COUNT", prefsManager.getInt("PREF_KEY_HIDE_APP_GUIDE_SHOW_COUNT", 0) - 1);
                    guideManager.showTip(tip, true, 0L);
                } else if (guideManager.currentTip == GuideManager.GuideType.SEARCH_BAR_GUIDE) {
                    // The search gesture count lives in a separate preference store,
                    // AppContext.searchPrefs, not in the default one.
                    PrefsManager settingsStore = PrefsManager.getInstance(AppContext.getAppContext(), AppContext.searchPrefs);
                    settingsStore.putInt("show_search_gesture_counts", settingsStore.getInt("show_search_gesture_counts", 0) - 1);
                    guideManager.showTip(tip, true, 0L);
                } else if (guideManager.currentTip == GuideManager.GuideType.APP_DRAWER_GUIDE) {
                    PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
                    prefsManager.putInt("PREF_KEY_APP_DRAWER_GUIDE_SHOW_COUNT",
                            prefsManager.getInt("PREF_KEY_APP_DRAWER_GUIDE_SHOW_COUNT", 0) - 1);
                    guideManager.showTip(tip, true, 0L);
                }
            }
        }
        // Runs for every click, whatever the type or manager state.
        dismiss();
    }

    /**
     * Returns null for any other type, and onClick then logs no event.
     */
    public static String getAnalyticsType(GuideManager.GuideType type) {
        if (type == GuideManager.GuideType.HIDE_APP_GUIDE) {
            return "HideApps";
        } else if (type == GuideManager.GuideType.SEARCH_BAR_GUIDE) {
            return "Search";
        } else if (type == GuideManager.GuideType.APP_DRAWER_GUIDE) {
            return "AppDrawer";
        }
        return null;
    }

    /**
     * Builds a linear 0-to-1 animator whose fraction is mapped onto the progress slice from..to.
     * The duration is 2720 × (to − from) × durationScale. If lottieView is null, the view is
     * inflated first.
     */
    public final ValueAnimator createProgressAnimator(final float from, final float to, final float durationScale) {
        if (lottieView == null) {
            initView();
        }
        final float value = to - from;
        ValueAnimator animator = ViewAnimations.createValueAnimator(0f, 1f);
        animator.setDuration((long) (real_progress_duration * value * durationScale));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float realProgress = animation.getAnimatedFraction();
                if (lottieView != null) {
                    // For example, halfway through dismiss's slice the progress is 0.882 + 0.5 ×
                    // 0.118 = 0.941; the null check covers dismiss's end listener having cleared
                    // the view.
                    lottieView.setProgress(from + realProgress * value);
                }
            }
        });

        return animator;
    }

}
