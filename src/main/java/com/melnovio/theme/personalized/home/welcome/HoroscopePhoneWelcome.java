/*
 * Runs a first-run welcome sequence as a chain of full-screen overlays, using the int field stage
 * as a lock that lets only one overlay of the flow run at a time. Each step inflates a view into
 * the host's content root and adds it with an AnimationControl dismiss listener. That listener's
 * release() clears the field, returns stage to IDLE and opens the next step, which checks that its
 * own field is null and stage is IDLE. The order is start video, choose horoscope, an optional
 * set-as-default prompt, loading, then good luck. The desktop highlight guides, five-star rating
 * and feedback views are opened from outside through the public and static entry points. A
 * checkpoint saved through saveCheckPoint lets goToStep resume partway: pause() callbacks save it,
 * and finishFlow refreshes the configured feature's badge.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FeedbackViewResetRunnable;
import com.melnovio.theme.personalized.home.FeedbackViewShowRunnable;
import com.melnovio.theme.personalized.home.GoodLuckOpenListener;
import com.melnovio.theme.personalized.home.HoroscopeClickListener2;
import com.melnovio.theme.personalized.home.HoroscopeFinishTask;
import com.melnovio.theme.personalized.home.HoroscopeInfo;
import com.melnovio.theme.personalized.home.HoroscopeLikeListener;
import com.melnovio.theme.personalized.home.HoroscopeRetryTask;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.OverlayRotateListener;
import com.melnovio.theme.personalized.home.OverlaySpinListener;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TaskScheduler;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.WelcomeScreen;

public class HoroscopePhoneWelcome extends WelcomeScreen {

    /**
     * Current step of the flow; every show path proceeds only while this is IDLE, and release
     * handlers set IDLE again before opening the next overlay, so a repeated or late call cannot
     * open a second overlay of the flow.
     */
    int stage = Stage.IDLE;
    StartVideoLayout startVideoLayout;
    ChooseHoroscopeLayout chooseLayout;

    SetAsDefaultLayout setAsDefaultLayout;
    private DesktopIconHighlightOverlay highlightOverlay;
    FiveStarRateView rateView;
    FeedbackView feedbackView;
    GoodLuckOverlay goodLuckOverlay;
    private LoadingOverlay loadingOverlay;


    @Override
    public boolean canProceed() {
        // Both conditions must hold, so once markLoadingSeen has run in showLoadingOverlay, this
        // depends on what hasSeenLoading reports rather than on the current stage.
        return shouldShow() && !hasSeenLoading();
    }

    @Override
    public void setVisible(boolean visible) {
        if (setAsDefaultLayout != null) {
            SetAsDefaultLayout layout = setAsDefaultLayout;
            if (visible) {
                switch (layout.state) {
                    case SetAsDefaultLayout.State.ASKING:
                        Analytics.logEvent("Opening_SetAsHome_Guide_Succeed_1", true);
                        break;
                    case SetAsDefaultLayout.State.SUCCEED:
                        Analytics.logEvent("Opening_SetAsHome_Guide_Succeed_2");
                        break;
                }
                layout.setState(SetAsDefaultLayout.State.FINISHED);
            } else {
                if (layout.isShown) {
                    switch (layout.state) {
                        case SetAsDefaultLayout.State.ASKING:
                            layout.setState(SetAsDefaultLayout.State.RETRY);
                            break;
                        case SetAsDefaultLayout.State.SUCCEED:
                            layout.setState(SetAsDefaultLayout.State.FINISHED);
                            break;
                    }
                } else {
                    layout.setState(SetAsDefaultLayout.State.FINISHED);
                }
            }
        }
    }

    @Override
    public void goToStep(int step) {
        // When the app is already the default launcher and a horoscope is stored, checkpoint 1 is
        // saved before the switch reads it, which is the value that opens the loading overlay
        // directly and skips video, choice and prompt.
        if (DisplayUtils.isDefaultLauncher() && HoroscopeInfo.hasUserHoroscope()) {
            saveCheckPoint(1);
        }
        // Any step in progress makes this a no-op, so repeated calls during the flow do not
        // restart it.
        if (stage != Stage.IDLE) {
            return;
        }
        // Checkpoint 0 runs the whole chain from the start video, 1 starts at loading, and any
        // other value shows nothing.
        switch (getCheckPoint()) {
            case 0: {
                /* 开屏视频 */
                if (startVideoLayout == null && stage == Stage.IDLE) {
                    stage = Stage.START_VIDEO;
                    // Inflated with attachToRoot false so the overlay is attached only through
                    // host.addWelcomeOverlay below, after its dismiss listener is set.
                    startVideoLayout = (StartVideoLayout) LayoutInflater.from(host.getContext()).inflate(R.layout.rz, host.getContentRoot(), false);
                    startVideoLayout.setOnDismissListener(new AnimationControl() {
                        @Override
                        public void pause() {

                        }

                        @Override
                        public void release() {
                            // The field is cleared and stage reset to IDLE before the next block,
                            // because the choose step is guarded by stage == IDLE; a second
                            // release call finds the field null and skips removal.
                            if (startVideoLayout != null) {
                                stage = Stage.IDLE;
                                host.removeWelcomeOverlay(startVideoLayout);
                                startVideoLayout = null;

                            }

                            /* 选择星座 */
                            if (chooseLayout == null && stage == Stage.IDLE) {
                                stage = Stage.CHOOSE_HOROSCOPE;
                                chooseLayout = (ChooseHoroscopeLayout) LayoutInflater.from(host.getContext()).inflate(R.layout.gl, host.getContentRoot(), false);
                                chooseLayout.setOnDismissListener(new AnimationControl() {
                                    @Override
                                    public void pause() {

                                    }

                                    @Override
                                    public void release() {
                                        if (chooseLayout != null) {
                                            stage = Stage.IDLE;
                                            host.removeWelcomeOverlay(chooseLayout);
                                            chooseLayout = null;
                                        }

                                        /* 结束 */
                                        if (DisplayUtils.isDefaultLauncher()) {
                                            Analytics.logEvent("Opening_Start_SetAsHome_Default", true);
                                            showLoadingOverlay();
                                        } else {
                                            /* set as default layout */
                                            if (setAsDefaultLayout == null && stage == Stage.IDLE) {
                                                stage = Stage.SET_AS_HOME;
                                                SetAsDefaultLayout layout = (SetAsDefaultLayout) LayoutInflater.from(host.getContext()).
                                                        inflate(R.layout.rp, host.getContentRoot(), false);
                                                // The layout is added and given the host before its
                                                // listener and ASKING state are set; the field is
                                                // assigned last, so setVisible ignores it until it
                                                // is fully set up.
                                                host.addWelcomeOverlay(layout);
                                                layout.setHost(host);
                                                layout.setOnDismissListener(new AnimationControl() {
                                                    @Override
                                                    public void pause() {
                                                        // Pausing the prompt with a horoscope stored saves
                                                        // checkpoint 1, so a later goToStep opens the
                                                        // loading overlay instead of replaying the video.
                                                        if (HoroscopeInfo.hasUserHoroscope()) {
                                                            saveCheckPoint(1);
                                                        }
                                                    }

                                                    @Override
                                                    public void release() {
                                                        if (setAsDefaultLayout != null) {
                                                            stage = Stage.IDLE;
                                                            // The field is nulled before removal so setVisible
                                                            // no longer acts on a layout that is being taken
                                                            // down; the local keeps the reference for
                                                            // removeWelcomeOverlay.
                                                            SetAsDefaultLayout dismissed = setAsDefaultLayout;
                                                            setAsDefaultLayout = null;
                                                            host.removeWelcomeOverlay(dismissed);
                                                        }
                                                        // Called even when the field was already null; the
                                                        // guard inside showLoadingOverlay stops a second
                                                        // loading overlay from being created.
                                                        showLoadingOverlay();
                                                    }
                                                });
                                                Analytics.logEvent("Opening_SetAsHome_Page_Showed");
                                                layout.setState(SetAsDefaultLayout.State.ASKING);
                                                setAsDefaultLayout = layout;
                                            }
                                        }
                                    }
                                });
                                host.addWelcomeOverlay(chooseLayout);
                            }
                        }
                    });
                    host.addWelcomeOverlay(startVideoLayout);
                }

                break;
            }
            case 1: {
                showLoadingOverlay();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the loading overlay and, when it is dismissed, the good luck overlay; does nothing
     * unless stage is IDLE and no loading overlay exists.
     */
    final void showLoadingOverlay() {
        if (loadingOverlay == null && stage == Stage.IDLE) {
            stage = Stage.LOADING;
            loadingOverlay = (LoadingOverlay) LayoutInflater.from(host.getContext()).
                    inflate(R.layout.me, host.getContentRoot(), false);
            // Captured before the overlay is shown so release() can report how long loading stayed
            // on screen.
            final long startTime = SystemClock.elapsedRealtime();
            loadingOverlay.setOnDismissListener(new AnimationControl() {
                @Override
                public void pause() {

                }

                @Override
                public void release() {
                    // Whole seconds, truncated by integer division: 3700 ms elapsed gives 3 and is
                    // logged as "3s".
                    long loadingTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
                    Analytics.logEvent("Opening_HoroscopeLuck_Showed", true, new String[]{"LoadingTime", loadingTime + "s"});
                    /* Loading阶段完成 */
                    if (loadingOverlay != null) {
                        stage = Stage.IDLE;
                        host.removeWelcomeOverlay(loadingOverlay);
                        loadingOverlay = null;
                    }

                    /* Good Luck */
                    if (goodLuckOverlay == null && stage == Stage.IDLE) {
                        stage = Stage.GOOD_LUCK;
                        goodLuckOverlay = (GoodLuckOverlay) LayoutInflater.from(host.getContext()).
                                inflate(R.layout.k9, host.getContentRoot(), false);
                        goodLuckOverlay.setOnDismissListener(new AnimationControl() {
                            @Override
                            public void pause() {

                            }

                            @Override
                            public void release() {
                                if (goodLuckOverlay != null) {
                                    stage = Stage.IDLE;
                                    Analytics.logEvent("Opening_Screen_Showed", true);
                                    host.onWelcomeEnd();
                                    host.removeWelcomeOverlay(goodLuckOverlay);
                                    goodLuckOverlay = null;
                                }

                                // Set after the IDLE reset, so no IDLE-guarded show path can open
                                // anything until another step changes the stage. Touch stays
                                // disabled while HoroscopeFinishTask waits 600 ms.
                                stage = Stage.AFTER_GOOD_LUCK;
                                host.setTouchEnabled(false);
                                ThreadUtils.postDelayed(new HoroscopeFinishTask(this), 600);
                            }
                        });
                        host.addWelcomeOverlay(goodLuckOverlay);

                        // Staggered fade/slide-in of the good luck views
                        GoodLuckOverlay overlay = goodLuckOverlay;
                        // Staggered entrance: title starts at once, subtitle and message after 120
                        // ms, icon and start button after 240 ms, each lasting 1040 ms, so all
                        // settle by 1280 ms. Title and subtitle slide down from 66.7 dp and 23 dp
                        // above, message and button rise from 36 dp and 69 dp below, and the icon
                        // only fades.
                        overlay.backgroundView.setVisibility(View.VISIBLE);
                        Interpolator interpolator = Interpolators2.create(0f, 0.65f, 0.25f, 1.01f);
                        overlay.titleView.setAlpha(0f);
                        overlay.titleView.setTranslationY(DisplayUtils2.dpToPx(-66.7f));
                        overlay.titleView.animate().setInterpolator(interpolator).alpha(1f).translationY(0).setDuration(1040).start();
                        overlay.subtitleView.setAlpha(0f);
                        overlay.subtitleView.setTranslationY(DisplayUtils2.dpToPx(-23f));
                        overlay.subtitleView.animate().setInterpolator(interpolator).setStartDelay(120).alpha(1f).translationY(0)
                                .setDuration(1040).start();
                        overlay.iconView.setAlpha(0f);
                        overlay.iconView.animate().setStartDelay(240).alpha(1f).setDuration(1040).start();
                        overlay.messageView.setAlpha(0f);
                        overlay.messageView.setTranslationY(DisplayUtils2.dpToPx(36f));
                        overlay.messageView.animate().setInterpolator(interpolator).setStartDelay(120).alpha(1f).translationY(0)
                                .setDuration(1040).start();
                        overlay.startButton.setAlpha(0f);
                        overlay.startButton.setTranslationY(DisplayUtils2.dpToPx(69f));
                        overlay.startButton.animate().setInterpolator(interpolator).setStartDelay(240).alpha(1f).translationY(0)
                                .setDuration(1040).start();
                        overlay.startButton.setOnClickListener(new GoodLuckOpenListener(overlay));
                    }
                }
            });
            host.addWelcomeOverlay(loadingOverlay);
            // Recorded once the loading overlay is attached; canProceed reads it through
            // hasSeenLoading.
            markLoadingSeen();
            host.onWelcomeStart();

            // Deferred tasks are flushed first; the wallpaper bitmap is then decoded and applied
            // in a posted task, where a failure in setWallpaper is logged and not rethrown, while
            // decoding sits outside the try.
            TaskScheduler.flushDeferred();
            ThreadUtils.post(() -> {
                Context context = AppContext.getAppContext();
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arg);
                try {
                    WallpaperCache.getInstance().setWallpaper(context, bitmap, false);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            });
        }
    }

    @Override
    public void show() {
        // Acts only while the loading overlay exists; dismissAfterDelay leads to its release(),
        // which opens the good luck step.
        if (loadingOverlay != null)
            loadingOverlay.dismissAfterDelay();
    }

    @Override
    public boolean isTouchEnabled() {
        // Returns true when this class handled the event and false when nothing of the flow was
        // open. A highlight overlay that dismisses itself wins, then the feedback view, then the
        // rating view.
        if (highlightOverlay != null && highlightOverlay.dismissIfEnabled()) {
            return true;
        }

        if (feedbackView != null) {
            FeedbackView view = feedbackView;
            if (view.homeKeyWatcher != null) {
                // The home-key watcher is stopped and child animations cleared first so nothing
                // competes with the 200 ms fade; FeedbackViewResetRunnable runs when the fade
                // ends.
                view.homeKeyWatcher.stop();
            }
            view.titleView.clearAnimation();
            view.optionsView.clearAnimation();
            view.inputView.clearAnimation();
            view.submitView.clearAnimation();
            view.animate().alpha(0f).withEndAction(new FeedbackViewResetRunnable(view)).setDuration(200).start();
        } else if (rateView != null) {
            rateView.finishRating(true);
        } else {
            return false;
        }

        return true;
    }

    /* 进入软件宝箱 */
    public static void showSmartFolderGuide(final HoroscopePhoneWelcome welcome) {
        // 进入软件宝箱
        if (welcome.highlightOverlay == null && welcome.stage == Stage.IDLE) {
            DesktopIconHighlightOverlay overlay = null;

            View view = welcome.host.getHomeView();
            if (view != null) {
                welcome.stage = Stage.SMART_FOLDER;
                Analytics.logEvent("Opening_Guide_SmartFolder_Showed", true);
                int[] position = welcome.getCenterPosition(view);
                overlay = welcome.addHighlightOverlay(position[0], position[1], R.layout.hx,
                        new AnimationControl() {
                            @Override
                            public void pause() {
                                // Pausing the guide saves checkpoint 2 and refreshes the feature
                                // badge, closing the flow.
                                saveCheckPoint(2);
                                finishFlow();
                            }

                            @Override
                            public void release() {
                                welcome.removeHighlightOverlay();
                                // showHome is posted with delay 0 so it runs after the overlay
                                // removal above has completed.
                                welcome.host.postDelayedTask(0, () -> welcome.host.showHome());
                            }
                        }, false);
            } else {
                // Without a home view there is nothing to highlight, so the flow is closed at once
                // and home is shown.
                saveCheckPoint(2);

                finishFlow();

                welcome.host.showHome();
            }

            if (overlay != null) {
                // The overlay is non-null only when the home view existed, so these lookups run
                // only for a highlight that was actually added.
                final View overlayView = overlay.findViewById(R.id.aet);
                final ClickEffectListenerLinearLayout viewGood = overlayView.findViewById(R.id.aev);
                final ImageView viewGoodIcon = overlayView.findViewById(R.id.ag3);
                viewGood.setOnClickStatusListener(new ClickEffectListenerLinearLayout.StatusListener() {
                    @Override
                    public void onPressed() {
                        // Dims the icon to 60% while pressed and restores it on release, giving
                        // press feedback for both choices.
                        viewGoodIcon.setAlpha(0.6f);
                    }

                    @Override
                    public void onReleased() {
                        viewGoodIcon.setAlpha(1f);
                    }
                });
                final ClickEffectListenerLinearLayout viewBad = overlayView.findViewById(R.id.aeu);
                final ImageView viewBadIcon = overlayView.findViewById(R.id.ag2);
                viewBad.setOnClickStatusListener(new ClickEffectListenerLinearLayout.StatusListener() {
                    @Override
                    public void onPressed() {
                        viewBadIcon.setAlpha(0.6f);
                    }

                    @Override
                    public void onReleased() {
                        viewBadIcon.setAlpha(1f);
                    }
                });

                overlayView.setAlpha(0f);
                overlayView.setTranslationY(DisplayUtils2.dpToPx(20));
                // The panel fades and rises 20 dp over 466 ms after a 1500 ms delay, so it is
                // fully visible at 1966 ms.
                overlayView.animate().alpha(1f).translationY(0).setDuration(466).setStartDelay(1500).start();

                viewGood.setOnClickListener(new HoroscopeLikeListener(welcome));
                viewBad.setOnClickListener(new HoroscopeClickListener2(welcome));

                // Both choices start disabled so an early tap cannot hit a panel that is still
                // invisible.
                viewGood.setClickable(false);
                viewBad.setClickable(false);

                final DesktopIconHighlightOverlay finalOverlay = overlay;
                finalOverlay.setRespondsToUserLeaveHint(false);
                // 1000 + 466 + 500 = 1966 ms, the same moment the 1500 ms delay plus 466 ms fade
                // ends; clicks and the user-leave-hint response are enabled together.
                ThreadUtils.postDelayed(() -> {
                    viewGood.setClickable(true);
                    viewBad.setClickable(true);
                    finalOverlay.setRespondsToUserLeaveHint(true);
                }, 1000 + 466 + 500);
            }
        }
    }

    public static void showHoroscopeGuide(final HoroscopePhoneWelcome welcome) {
        // 桌面Horoscope指引
        if (welcome.highlightOverlay == null && welcome.stage == Stage.IDLE) {
            // The highlighted view is the one whose id matches the feature named in the "theme"
            // config, the same lookup reportFlowDone uses for the badge.
            int featureId = FeatureInfo.getFeatureId(ConfigReader.readConfig("theme", new String[]{"Application", "SellingPointFeature"}));

            View view = welcome.host.findView(featureId);
            if (view != null) {
                welcome.stage = Stage.HOROSCOPE_GUIDE;
                Analytics.logEvent("Opening_Guide_Horoscope_Showed");
                int[] position = welcome.getCenterPosition(view);
                welcome.addHighlightOverlay(position[0], position[1], R.layout.hw, new AnimationControl() {
                    @Override
                    public void pause() {

                    }

                    @Override
                    public void release() {
                        welcome.removeHighlightOverlay();
                        // removeHighlightOverlay has just reset stage to IDLE; GUIDE_DONE replaces
                        // it so no IDLE-guarded step can open before HoroscopeRetryTask runs.
                        setStage(welcome, Stage.GUIDE_DONE);
                        welcome.host.postDelayedTask(2, new HoroscopeRetryTask(this));
                    }
                }, true);
            } else {
                saveCheckPoint(2);

                finishFlow();

                welcome.host.showHome();
            }
        }
    }

    /**
     * Adds a highlight overlay centred on (x, y) and starts three animations: the inflated intro
     * set, an endless 5000 ms pulse that begins only after the intro ends, and a 2500 ms highlight
     * that runs once. The field is assigned last, after all animators are configured.
     */
    private DesktopIconHighlightOverlay addHighlightOverlay(int x, int y, int layoutId, AnimationControl listener, boolean cancelableByHome) {
        // get the layout
        DesktopIconHighlightOverlay overlay = (DesktopIconHighlightOverlay) LayoutInflater.from(host.getContext())
                .inflate(layoutId, host.getContentRoot(), false);
        host.addWelcomeOverlay(overlay);

        overlay.centerX = x;
        overlay.centerY = y;

        overlay.setOnDismissListener(listener);
        overlay.setDismissOnClick(cancelableByHome);

        if (overlay.homeKeyWatcher != null) {
            // The home-key watcher is stopped during the intro and restarted only when the intro
            // ends cleanly.
            overlay.homeKeyWatcher.stop();
        }

        overlay.state = DesktopIconHighlightOverlay.HighlightState.SHOWING;
        overlay.iconBitmap = BitmapConverter.toBitmap(overlay.getContext().getResources(), R.drawable.a7g);

        /* 1.显示图标动画 */
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(overlay.getContext(), R.animator.e);
        set.setTarget(overlay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // State IN marks the intro as running; onAnimationEnd checks it so a dismissal
                // that changed the state mid-intro does not start the pulse.
                overlay.state = DesktopIconHighlightOverlay.HighlightState.IN;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (overlay.state == DesktopIconHighlightOverlay.HighlightState.IN) {
                    overlay.state = DesktopIconHighlightOverlay.HighlightState.IDLE;
                    if (overlay.homeKeyWatcher != null) {
                        overlay.homeKeyWatcher.start();
                    }
                    overlay.pulseAnimator.start();
                }
            }
        });
        ((Animator) set.getChildAnimations().get(0)).setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Ease-out quartic, 1 - (1 - t)^4: at t = 0.5 this gives 1 - 0.0625 = 0.9375, so
                // most of the movement happens early.
                return 1f - (float) Math.pow(1f - t, 4);
            }
        });
        set.start();

        /* 2.箭头旋转动画 */
        overlay.pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        overlay.pulseAnimator.setDuration(5000L);
        overlay.pulseAnimator.setInterpolator(new LinearInterpolator());
        overlay.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        overlay.pulseAnimator.addUpdateListener(new OverlayRotateListener(overlay));

        /* 3.高亮动画 */
        overlay.highlightAnimator = ValueAnimator.ofFloat(0f, 1f);
        overlay.highlightAnimator.setDuration(2500L);
        overlay.highlightAnimator.setInterpolator(Interpolators2.create(0f, 0.74f, 0.86f, 0.95f));
        overlay.highlightAnimator.addUpdateListener(new OverlaySpinListener(overlay));
        // When the highlight sweep ends, the whole overlay shrinks to half scale and fades out
        // over 466 ms.
        overlay.highlightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //减小圆，减小alpha
                overlay.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(466).start();
            }
        });
        overlay.highlightAnimator.start();
        // Assigned only after everything is configured; the show methods check this field for null
        // as part of their guard.
        highlightOverlay = overlay;
        return overlay;
    }

    final void removeHighlightOverlay() {
        if (highlightOverlay != null) {

            // Only the two guide stages return to IDLE, which lets showFiveStars and showFeedback
            // open right after removal; other stages are left alone.
            if (stage == Stage.HOROSCOPE_GUIDE || stage == Stage.SMART_FOLDER) {
                stage = Stage.IDLE;
            }

            DesktopIconHighlightOverlay overlay = highlightOverlay;
            highlightOverlay = null;

            host.removeWelcomeOverlay(overlay);
        }
    }

    /**
     * Converts a view to its centre in content-root coordinates: a 80 × 60 view at (100, 200)
     * gives (140, 230), with integer division dropping odd halves.
     */
    private int[] getCenterPosition(View view) {
        int[] location = new int[2];
        DisplayUtils.getLocationInContainer(view, host.getContentRoot(), location, false);
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        return location;
    }

    public final void showFiveStars() {
        // Removing the highlight first resets a guide stage to IDLE, which the guard below needs.
        removeHighlightOverlay();

        if (rateView == null && stage == Stage.IDLE) {
            stage = Stage.FIVE_STARS;
            rateView = (FiveStarRateView) LayoutInflater.from(host.getContext()).
                    inflate(R.layout.jf, host.getContentRoot(), false);
            rateView.setOnDismissListener(new AnimationControl() {
                @Override
                public void pause() {
                    // Pausing the rating view closes the flow like the guides: checkpoint 2 and a
                    // badge refresh.
                    saveCheckPoint(2);
                    finishFlow();
                }

                @Override
                public void release() {
                    if (rateView != null) {
                        stage = Stage.IDLE;
                        host.removeWelcomeOverlay(rateView);
                        rateView = null;
                    }
                    host.postDelayedTask(0, () -> host.showHome());
                }
            });
            host.addWelcomeOverlay(rateView);
            FiveStarRateView view = rateView;
            Analytics.logEvent("Opening_FiveStars_Showed");
            // Content fades to full opacity over 1000 ms.
            view.contentView.animate().alpha(1f).setDuration(1000).start();
        }
    }

    public final void showFeedback() {
        Analytics.logEvent("Opening_Guide_SmartFolder_Dislike_Clicked", true);

        // Same ordering as showFiveStars: removing the highlight frees the stage for the IDLE
        // check.
        removeHighlightOverlay();

        if (feedbackView == null && stage == Stage.IDLE) {
            stage = Stage.FEEDBACK;
            feedbackView = (FeedbackView) LayoutInflater.from(host.getContext())
                    .inflate(R.layout.jd, host.getContentRoot(), false);
            feedbackView.setOnDismissListener(new AnimationControl() {
                @Override
                public void pause() {
                    saveCheckPoint(2);
                    finishFlow();
                }

                @Override
                public void release() {
                    if (feedbackView != null) {
                        stage = Stage.IDLE;
                        host.removeWelcomeOverlay(feedbackView);
                        feedbackView = null;
                    }

                    host.postDelayedTask(0, () -> host.showHome());
                }
            });
            host.addWelcomeOverlay(feedbackView);
            FeedbackView view = feedbackView;
            Analytics.logEvent("Opening_Feedback_Showed");
            // Title and options fade in over 800 ms; FeedbackViewShowRunnable is posted for 2000
            // ms later.
            view.titleView.animate().alpha(1f).setDuration(800).start();
            view.optionsView.animate().alpha(1f).setDuration(800).start();
            ThreadUtils.postDelayed(new FeedbackViewShowRunnable(view), 2000);
        }
    }

    /**
     * Marks the flow as done by refreshing the badge of the configured feature with
     * FeatureInfo.getFeatureInfo().
     */
    static void finishFlow() {
        reportFlowDone();
    }

    private static void reportFlowDone() {
        int featureId = FeatureInfo.getFeatureId(ConfigReader.readConfig("theme", new String[]{"Application", "SellingPointFeature"}));
        BadgeManager.updateBadge(featureId, FeatureInfo.getFeatureInfo());
    }

    /**
     * Static setter for listener classes holding only a welcome reference; returns the value it
     * assigned.
     */
    public static int setStage(HoroscopePhoneWelcome welcome, int updated) {
        return welcome.stage = updated;
    }

    /**
     * Stage values are the distinct ints 1 to 12, and IDLE is the initial and resting value;
     * STATES lists all twelve in flow order.
     */
    public final static class Stage {

        public final static int IDLE = 1;
        public final static int START_VIDEO = 2;
        public final static int CHOOSE_HOROSCOPE = 3;
        public final static int SET_AS_HOME = 4;
        public final static int LOADING = 5;
        public final static int GOOD_LUCK = 6;
        public final static int AFTER_GOOD_LUCK = 7;
        public final static int HOROSCOPE_GUIDE = 8;
        public final static int GUIDE_DONE = 9;
        public final static int SMART_FOLDER = 10;
        public final static int FIVE_STARS = 11;
        public final static int FEEDBACK = 12;

        private final static int[] STATES = {IDLE, START_VIDEO, CHOOSE_HOROSCOPE, SET_AS_HOME, LOADING, GOOD_LUCK,
                AFTER_GOOD_LUCK, HOROSCOPE_GUIDE, GUIDE_DONE, SMART_FOLDER, FIVE_STARS, FEEDBACK};

        protected Stage() {

        }
    }
}
