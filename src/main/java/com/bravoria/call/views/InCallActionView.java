/*
 * Inflates a layout holding accept and reject call icons and, while attached with auto-run on,
 * keeps the accept icon moving in an endless lift-and-tilt loop. Attaching posts a start request,
 * and detaching cancels the animators and drops that request. setFullScreen swaps in the
 * full-screen layout and derives its padding from the screen width. setTheme loads the theme's
 * icons into whichever two image views are current. startAnimation resets the icon before building
 * new animators, so each run begins from zero translation and rotation.
 */
package com.bravoria.call.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.FlashUtils;
import com.melnovio.theme.personalized.home.ImageLoader2;
import com.melnovio.theme.personalized.home.ResourceIds6;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ThemeItem2;

public class InCallActionView extends ConstraintLayout {

    private static final String TAG = InCallActionView.class.getSimpleName();

    public InCallActionView(Context context) {
        this(context, null);
    }

    public InCallActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The default layout is inflated here; setFullScreen later replaces it and looks both
        // views up again.
        inflate(getContext(), ResourceIds6.LayoutIds.acb_phone_in_call_action_view, this);
        acceptView = (ImageView) findViewById(ResourceIds6.ViewIds.call_accept);
        rejectView = (ImageView) findViewById(ResourceIds6.ViewIds.call_reject);
    }

    /**
     * These references change when setFullScreen re-inflates, and setTheme, resetAnimation and
     * startAnimation act on the current ones.
     */
    private ImageView acceptView, rejectView;

    /**
     * Selects the larger lift in startAnimation (-32 dp instead of -12 dp); it is only ever set to
     * true.
     */
    private boolean fullScreen;

    private boolean autoRun = true;
    private Runnable autoRunRunnable = new Runnable() {
        @Override
        public void run() {
            // autoRun is checked again when the posted runnable runs, so a start queued on attach
            // is skipped if auto-run was switched off in between.
            if (autoRun)
                startAnimation();
        }
    };

    /**
     * Lets setAutoRun start the animation at once only when the view is attached.
     */
    private boolean attached;

    private ObjectAnimator rotationAnimator, translationAnimator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        // Posting defers the start until after the attach pass has finished.
        if (autoRun)
            post(autoRunRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
        // Cancelling the animators and removing the queued runnable keeps nothing running against
        // a detached view.
        resetAnimation();
        removeCallbacks(autoRunRunnable);
    }

    /**
     * Example with a 1080 px screen: offset 270, horizontalOffset 135; fullTest gives bottom
     * padding 162 (135 × 1.2), otherwise bottom padding 135 and 22 px (135 / 6) of inner padding
     * on each icon.
     */
    public final void setFullScreen(final boolean fullTest) {
        // Clears the old children without requesting a layout, then the new layout is inflated and
        // both fields are pointed at its views.
        removeAllViewsInLayout();
        inflate(getContext(), ResourceIds6.LayoutIds.acb_phone_in_call_action_full_screen, this);
        acceptView = (ImageView) findViewById(ResourceIds6.ViewIds.call_accept);
        rejectView = (ImageView) findViewById(ResourceIds6.ViewIds.call_reject);

        fullScreen = true;
        final int screenWidth = FlashUtils.getScreenWidth(getContext());
        final int offset = (int) (screenWidth * 0.25f);
        if (offset > 0) {
            int horizontalOffset = (offset / 2);
            float scale = fullTest ? 1.2f : 1.0f;
            int verticalOffset = (int) (horizontalOffset * scale);
            setPadding(0, 0, 0, verticalOffset);

            if (!fullTest) {
                int padding = horizontalOffset / 6;
                acceptView.setPadding(padding, padding, padding, padding);
                rejectView.setPadding(padding, padding, padding, padding);
            }
        }
        invalidate();
    }

    /**
     * Turning auto-run on while attached starts immediately rather than posting; any other case
     * resets the icon and drops a queued start.
     */
    public void setAutoRun(final boolean autoRun) {
        this.autoRun = autoRun;

        if (autoRun && attached) {
            startAnimation();
        } else {
            resetAnimation();
            removeCallbacks(autoRunRunnable);
        }
    }

    public void setTheme(final ThemeItem2 theme) {
        ImageLoader2 imageLoader = ScreenFlashManager.getInstance().getImageLoader();
        // Each icon is loaded from the theme's icon name, with the given drawable id as the
        // default image.
        imageLoader.load(theme, theme.acceptIconName, ResourceIds6.DrawableIds.acb_phone_call_answer, acceptView);
        imageLoader.load(theme, theme.rejectIconName, ResourceIds6.DrawableIds.acb_phone_call_refuse, rejectView);
    }

    /**
     * The explicit zeroing at the end also covers the translation animator and the case where no
     * animator has been created yet.
     */
    public final void resetAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.removeAllListeners();
        }

        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        acceptView.setTranslationY(0);
        acceptView.setRotation(0.f);
    }

    public final void startAnimation() {
        // Returns early while the rotation animator is running, so repeated calls do not restart
        // the loop.
        if (rotationAnimator != null && rotationAnimator.isStarted()) return;

        resetAnimation();

        final float transYDistance = fullScreen ? -32.0f : -12f;
        final float rotationDegree = -24.0f;

        // With a single value the animator runs from the current translation to the target;
        // REVERSE with INFINITE then swings the icon between rest and the target, 200 ms each way,
        // after a 200 ms delay.
        translationAnimator = ObjectAnimator.ofFloat(acceptView, "translationY", new float[]{FlashUtils.dpToPx(transYDistance)});
        translationAnimator.setDuration(200);
        translationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setStartDelay(200L);
        translationAnimator.start();

        rotationAnimator = ObjectAnimator.ofFloat(acceptView, "rotation", new float[]{rotationDegree});
        rotationAnimator.setDuration(200);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setStartDelay(200L);
        rotationAnimator.start();
        // When the rotation animator ends, the icon is put back at rest.
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                acceptView.setTranslationY(0);
                acceptView.setRotation(0.f);
            }
        });
    }
}
