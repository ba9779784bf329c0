/*
 * Drives the gift entry in the app drawer. It looks up the gift and game frames from the drawer
 * container, slides the gift panel off-screen with a duration scaled to the distance left, and
 * tears the inflated game and ad views down again. The playing and inflated flags gate the
 * teardown. The click, trigger and opener runnables read and write the public and package fields
 * directly.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.Cancellable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;

public class GiftAnimationController {
    private static final String TAG = GiftAnimationController.class.getSimpleName();
    public final AllAppsContainerView container;
    /**
     * Off-screen target for the sliding panel: -200 px in left-to-right layouts and +200 px in
     * right-to-left ones.
     */
    private final float hiddenOffset = (DisplayUtils2.isRtl() ? -1 : 1) * -200.0F;
    private final DesktopLauncher host;
    /**
     * When true at the end of a slide, the panel stays visible; slideOut clears it before each
     * slide starts.
     */
    private boolean cancelHide;
    private ViewGroup animationRoot;
    private Cancellable cleanupHandle;
    private boolean inflated;
    private AdLoaderHolder gameController;
    private int counter = 1;
    public boolean visible;
    boolean showGift = false;
    public boolean isAnimating = false;
    FrameLayout giftFrame;
    private ViewGroup gameFrame;
    private ViewGroup bottomBar;
    View overlayView;
    public FrameLayout slidingPanel;
    private LinearLayout gameLayout;
    ViewGroup containerView;
    AdContainerView contentView;
    public LottieAnimationView animationView;
    LottieAnimationView lottieView;
    LinearLayout innerLayout;
    boolean clicked = false;
    public NativeAdAdapter activeTask = null;
    boolean playing = false;
    boolean ready = false;
    public View hostView;
    /** The gift entry's frame (R.id.a4b) and the gift view inflated into it, set up by the drawer. */
    public FrameLayout giftContainer;
    public View giftView;
    /** Set when the drawer's search box takes focus. */
    public boolean searchFocused;
    private ValueAnimator fadeAnimator = null;
    private AnimatorSet animatorSet = null;

    /**
     * The container must hold views with ids R.id.sg and R.id.a4a, because the gift and game
     * frames are looked up once here.
     */
    public GiftAnimationController(final DesktopLauncher host, final AllAppsContainerView container) {
        this.host = host;
        this.container = container;
        this.hostView = container;
        giftFrame = (FrameLayout) container.findViewById(R.id.sg);
        gameFrame = (ViewGroup) container.findViewById(R.id.a4a);
    }

    public final void setActiveTask(NativeAdAdapter task) {
        this.activeTask = task;
    }

    public static void initCashCenter() {
        switch ("CashCenter") {
            case "CashCenter":
                break;
            default:
                break;
        }
    }

    /**
     * Every branch returns false, so this reports false for every input.
     */
    public static boolean isCashCenterEnabled() {
        switch ("CashCenter") {
            case "CashCenter":
            case "GamePromotion":
            default:
                return false;
        }
    }

    /**
     * Does nothing when the sliding panel has not been set. The gift animation is stopped and
     * rewound to its first frame before the slide starts.
     */
    public final void slideOut(Runnable onEnd) {
        if (slidingPanel != null) {
            cancelHide = false;
            if (animationView != null) {
                animationView.cancelAnimation();
                animationView.setProgress(0.0F);
            }
            // The duration scales with the distance still to travel, with 400 ms for the full 200
            // px. A panel already at -100 in a left-to-right layout takes |-100-(-200)|/200*400 =
            // 200 ms.
            long duration = (long) (Math.abs(slidingPanel.getTranslationX() - hiddenOffset) / Math.abs(hiddenOffset) * 400.0F);
            slidingPanel.animate().translationX(hiddenOffset).setDuration(duration).setListener(new AnimatorEndListener() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    // The callback runs before the panel is hidden, so it still sees the panel
                    // visible.
                    if (onEnd != null) {
                        onEnd.run();
                    }

                    if (!cancelHide) {
                        slidingPanel.setVisibility(View.GONE);
                    }

                }
            }).start();
        }
    }

    /**
     * Acts only while the game views are inflated and playing, and returns true only when it tore
     * them down. It restores the gift frames, releases the active ad, and cancels running
     * animations. It drops the inflated view references, so the views must be inflated again
     * before the next play. Page tracking switches from Game back to FA and Desktop, the reverse
     * of the gift click.
     */
    public final boolean hideGiftViews() {
        boolean hidden = false;
        if (inflated && playing) {
            if (gameController != null) {
                gameController.stop();
            }
            // These views are used without null checks, so while inflated and playing are both
            // true they must already have been assigned.
            gameLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            innerLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            slidingPanel.setVisibility(View.VISIBLE);
            giftFrame.setVisibility(View.VISIBLE);
            gameFrame.setVisibility(View.VISIBLE);
            playing = false;
            if (activeTask != null) {
                activeTask.release();
                activeTask = null;
            }

            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }

            if (animatorSet != null) {
                animatorSet.cancel();
            }

            if (lottieView != null) {
                lottieView.cancelAnimation();
                lottieView.clearAnimation();
            }

            if (animationRoot != null && inflated) {
                animationRoot.removeAllViews();
                contentView.removeAllViews();
                innerLayout.removeAllViews();
                containerView.removeAllViews();
                overlayView = null;
                contentView = null;
                innerLayout = null;
                containerView = null;
                lottieView = null;
                inflated = false;
            }

            if (cleanupHandle != null) {
                cleanupHandle.cancel();
                cleanupHandle = null;
            }

            isCashCenterEnabled();
            PageTracker.onPageEnd("Game");
            PageTracker.onPageStart("FA");
            PageTracker.onPageStart("Desktop");
            hidden = true;
        }
        return hidden;
    }
}
