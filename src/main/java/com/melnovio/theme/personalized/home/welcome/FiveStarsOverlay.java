/*
 * Hosts a rating prompt whose background is a circular reveal filled with a three-color diagonal
 * gradient, drawn beneath the child views. onFinishInflate looks up the views and gives each
 * button a listener built around this overlay. It also configures the reveal and registers the
 * overlay with a HomeKeyWatcher. When the reveal animation ends, the falling-stars view starts.
 * playEntranceAnimation brings the title, subtitle and buttons in with staggered slides and fades.
 * Dismissal either fades the whole overlay and hands off to FiveStarsCleanupTask, or tears down
 * right away by unregistering the watcher and pausing then releasing the dismiss listener.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.airbnb.lottie.Cancellable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.HomeKeyWatcher;
import com.melnovio.theme.personalized.home.CircularRevealHelper;
import com.melnovio.theme.personalized.home.FiveStarsCleanupTask;
import com.melnovio.theme.personalized.home.FiveStarsDismissListener;
import com.melnovio.theme.personalized.home.FiveStarsOpenListener;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.view.FallingSurfaceView;

/**
 * Rating prompt overlay. It listens for the home and recent-apps keys through a HomeKeyWatcher,
 * and the home key dismisses it with a fade.
 */
public class FiveStarsOverlay extends RelativeLayout implements
        HomeKeyWatcher.HomeKeyListener {
    CircularRevealHelper starAnimator;

    View yesButton;

    View noButton;
    View titleView;
    View subtitleView;

    /**
     * Created in a field initializer, which runs after the superclass constructor, so getContext()
     * is already set. The immediate dismiss path sets this to null, so any later use has to check
     * for null.
     */
    public HomeKeyWatcher presenter = new HomeKeyWatcher(getContext());

    public LottieAnimationView lottieView;

    public long startTime;

    Cancellable tracker;

    public AnimationControl dismissListener;
    private FallingSurfaceView fallingStars;

    public FiveStarsOverlay(Context context, AttributeSet att) {
        super(context, att);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        fallingStars = findViewById(R.id.x2);
        lottieView = findViewById(R.id.ale);
        titleView = findViewById(R.id.tp);
        subtitleView = findViewById(R.id.al6);
        yesButton = findViewById(R.id.alf);
        noButton = findViewById(R.id.alg);

        // Both listeners are built with this overlay so they can call back into it, for example
        // into dismissWithAnimation.
        yesButton.setOnClickListener(new FiveStarsDismissListener(this));
        noButton.setOnClickListener(new FiveStarsOpenListener(this));

        Context context = getContext();
        int circleColorStart = ContextCompat.getColor(context, R.color.nm);
        int circleColorMiddle = ContextCompat.getColor(context, R.color.nl);
        int circleColorEnd = ContextCompat.getColor(context, R.color.nk);

        starAnimator = new CircularRevealHelper(this);
        CircularRevealHelper revealHelper = starAnimator.useDefaultDuration();
        revealHelper.interpolator = Interpolators2.create(0.18f, 0.62f, 0.64f, 1.0f);
        // The gradient runs from the bottom-right corner (screen width, screen height) to the
        // origin, so the start color sits at bottom-right, the middle color halfway along, and the
        // end color at top-left. CLAMP repeats the edge colors beyond the ends.
        LinearGradient shader = new LinearGradient(starAnimator.screenWidth, starAnimator.screenHeight, 0,
                0, new int[]{circleColorStart, circleColorMiddle, circleColorEnd},
                new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        // The falling stars start only after the reveal finishes, so the two effects play one
        // after the other rather than together.
        revealHelper.setShader(shader).listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                fallingStars.startFalling(2200, 0);
            }
        };

        // Registration means home-key presses reach onHomeKey until the immediate dismiss path
        // unregisters the watcher.
        presenter.setListener(this);
    }

    void setOnDismissListener(AnimationControl listener) {
        this.dismissListener = listener;
    }

    /**
     * Each view slides to translationY 0 and fades to alpha 1 over 400 ms. The fade starts about
     * 133 ms after the slide, and each row starts about 67 ms after the one above. The title
     * slides at 67 ms and fades at 200 ms, the subtitle at 134 and 267 ms, and both buttons at 201
     * and 334 ms, so the last fade ends at 734 ms.
     */
    public final void playEntranceAnimation() {
        lottieView.playAnimation();

        titleView.animate().translationY(0).setDuration(400).setStartDelay(67).start();
        titleView.animate().alpha(1).setDuration(400).setStartDelay(200).start();

        subtitleView.animate().translationY(0).setDuration(400).setStartDelay(134).start();
        subtitleView.animate().alpha(1).setDuration(400).setStartDelay(267).start();

        yesButton.animate().translationY(0).setDuration(400).setStartDelay(201).start();
        yesButton.animate().alpha(1).setDuration(400).setStartDelay(334).start();
        noButton.animate().translationY(0).setDuration(400).setStartDelay(201).start();
        noButton.animate().alpha(1).setDuration(400).setStartDelay(334).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the reveal before super.dispatchDraw places it under every child view.
        starAnimator.draw(canvas);

        super.dispatchDraw(canvas);
    }

    @Override
    public final void onHomeKey() {
        // A home-key press always takes the animated path.
        dismissWithAnimation(true);
    }

    @Override
    public final void onRecentApps() {

    }

    /**
     * Clicks are disabled first so that neither button can fire again during the 300 ms fade. With
     * animation, the overlay fades to alpha 0 and FiveStarsCleanupTask runs at the end. Without
     * it, the watcher is unregistered once (the null check makes repeat calls skip this step) and
     * the dismiss listener is paused and then released.
     */
    public final void dismissWithAnimation(boolean withAnimation) {
        yesButton.setClickable(false);
        noButton.setClickable(false);

        if (withAnimation) {
            animate()
                    .alpha(0)
                    .setDuration(300)
                    .withEndAction(new FiveStarsCleanupTask(this))
                    .start();
        } else {
            if (presenter != null) {
                presenter.unregister();
                presenter = null;
            }
            if (dismissListener != null) {
                dismissListener.pause();
                dismissListener.release();
            }
        }
    }

}
