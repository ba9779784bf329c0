/*
 * Draws a full-screen dim with a transparent circular hole around (centerX, centerY), an outline
 * ring and five orbiting ball bitmaps, with its TextView children drawn on top. Property animators
 * drive the drawing through the @Keep setters: circle progress shrinks the hole from the farthest
 * screen corner down to 47 dp while darkening the dim, orbit progress pushes the balls outward,
 * and per-line progress fades text in. The int state gates dismissal: only a SHOWN overlay runs
 * the inflated dismiss animator, whose end sets DISMISSED, cancels animator, unregisters the
 * home-key watcher and releases the dismiss listener. Taps and the home key start dismissal when
 * their flags allow.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HomeKeyWatcher;

import java.util.ArrayList;
import java.util.List;

public class CommonIconHighlightOverlay extends LinearLayout implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {

    /**
     * Per-ball tables, indexed 0 to 4 in step with the drawable list in dispatchDraw: radius
     * multiple of the hole radius, base angle in radians, and rate multiplier on orbitAngle.
     */
    private final static float[] ballScales = {1.35f, 1.28f, 1.22f, 1.67f, 1.49f};
    private final static float[] ballAngles = {
            (float) Math.toRadians(0f),
            (float) Math.toRadians(30f),
            (float) Math.toRadians(120f),
            (float) Math.toRadians(180f),
            (float) Math.toRadians(240f)
    };
    private final static float[] ballOffsets = {0.89f, 1.07f, 1.33f, 1.0f, 1.03f};
    /**
     * Besides the INITIAL start value, the shown code assigns SHOWN, DISMISSING and DISMISSED to
     * state.
     */
    static final class OverlayState {
        public static final int INITIAL = 1;
        public static final int ENTERING = 2;
        public static final int SHOWN = 3;
        public static final int DISMISSING = 4;
        public static final int DISMISSED = 5;

        private static final int[] STATES = new int[] {INITIAL, ENTERING, SHOWN, DISMISSING, DISMISSED};
    }

    int state = OverlayState.INITIAL;
    private Paint clearPaint;
    private Paint ringPaint;
    private float ringStrokeWidth;
    private Paint ballPaint;
    private float highlightCircleProgress;
    private float ballOrbitRadius;
    public float orbitAngle;
    private AnimationControl dismissListener;
    private boolean dismissOnClick = true;
    private boolean respondsToUserLeaveHint = true;
    private List<View> textLines = new ArrayList<>(4);
    private ArgbEvaluator colorEvaluator;
    private int targetRadius;
    int centerX;
    int centerY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Distance from the center to the farthest screen corner; 0 means not yet computed, and
     * dispatchDraw fills it only once, so centerX and centerY need their final values before the
     * first draw.
     */
    private float maxRadius;

    ValueAnimator animator;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    HomeKeyWatcher controller = new HomeKeyWatcher(getContext());

    public CommonIconHighlightOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(this);

        View maskView = findViewById(R.id.aeg);
        if (maskView != null) {
            // The optional bottom mask view is sized to the navigation bar height.
            maskView.getLayoutParams().height = DisplayUtils2.getNavigationBarHeight(getContext());
            maskView.requestLayout();
        }

        screenWidth = DisplayUtils2.getScreenWidth(getContext());
        screenHeight = DisplayUtils2.getScreenHeight(getContext());

        targetRadius = DisplayUtils2.dpToPx(47.0f);
        textOffsetY = DisplayUtils2.dpToPx(20.0f);
        ringStrokeWidth = getResources().getDimension(R.dimen.on);

        colorEvaluator = new ArgbEvaluator();

        // A hardware layer gives this view its own layer, so the CLEAR paint erases pixels there
        // and exposes whatever lies beneath the overlay.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setColor(getResources().getColor(R.color.ks));

        ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballPaint.setStyle(Paint.Style.FILL);

        /** Find all the text child views, hide them and animate them when showing the overlay. */
        textLines.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only direct TextView children become text lines, in child order; setTextLine1 to
            // setTextLine3 address them by that index.
            if (child instanceof TextView) {
                textLines.add(child);
                child.setAlpha(0f);
                child.setTranslationY(textOffsetY);
            }
        }

        controller.setListener(this);
    }

    void setOnDismissListener(AnimationControl listener) {
        dismissListener = listener;
    }

    void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    void setRespondsToUserLeaveHint(boolean respondsToUserLeaveHint) {
        this.respondsToUserLeaveHint = respondsToUserLeaveHint;
    }

    @Keep
    public void setHighlightCircleProgress(float progress) {
        highlightCircleProgress = progress;
    }

    @Keep
    public void setBallsOrbitRadiusProgress(float progress) {
        ballOrbitRadius = progress;
    }

    @Keep
    public void setTextLine1ShowProgress(float progress) {
        // Each line setter is skipped when there are fewer TextView children than its position.
        if (textLines.size() > 0) {
            applyTextLineProgress(progress, textLines.get(0));
        }
    }

    @Keep
    public void setTextLine2ShowProgress(float progress) {
        if (textLines.size() >= 2) {
            applyTextLineProgress(progress, textLines.get(1));
        }
    }

    @Keep
    public void setTextLine3ShowProgress(float progress) {
        if (textLines.size() >= 3) {
            applyTextLineProgress(progress, textLines.get(2));
        }
    }

    private float textOffsetY;

    /**
     * Progress 0 leaves the line transparent and textOffsetY below its rest place; 0.5 gives half
     * opacity at half the offset; 1 shows it fully in place.
     */
    private void applyTextLineProgress(float progress, View textLine) {
        textLine.setAlpha(progress);
        textLine.setTranslationY(textOffsetY * (1.0f - progress));
    }

    public int loopCount;

    @Override
    public void onClick(View v) {
        if (dismissOnClick) {
            runDismissAnimation();
        }
    }

    @Override
    public final void onHomeKey() {
        dismissIfAllowed();
    }

    /**
     * Returns true whenever the flag allows, even when state is not SHOWN and runDismissAnimation
     * therefore does nothing.
     */
    final boolean dismissIfAllowed() {
        boolean result = false;
        if (respondsToUserLeaveHint) {
            runDismissAnimation();
            result = true;
        }
        return result;
    }

    @Override
    public final void onRecentApps() {
        // Do nothing.
    }

    /**
     * Cancels the looping animator and unregisters the home-key watcher; nulling both lets the
     * dismiss end handler skip them if it fires later.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (controller != null) {
            controller.unregister();
            controller = null;
        }
    }

    /**
     * Only a SHOWN overlay proceeds, and switching to DISMISSING first makes repeat taps or home
     * presses do nothing. The dismiss listener is paused at the start and released at the end.
     */
    private boolean runDismissAnimation() {
        boolean result = false;
        boolean isShown = state == OverlayState.SHOWN;
        if (isShown) {
            state = OverlayState.DISMISSING;
            if (dismissListener != null) {
                dismissListener.pause();
            }
            AnimatorSet dismissAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.d);
            dismissAnimatorSet.setTarget(this);
            dismissAnimatorSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Zeroes the ring stroke width as soon as the dismiss animation starts.
                    ringWidthFactor = 0f;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    state = OverlayState.DISMISSED;
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }

                    if (controller != null) {
                        controller.unregister();
                        controller = null;
                    }

                    if (dismissListener != null) {
                        dismissListener.release();
                    }
                }
            });
            dismissAnimatorSet.start();
            result = true;
        }
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float progress = highlightCircleProgress;
        float circleRadius;

        // Example: on a 1080 x 1920 screen with the center at (540, 1700), the top corners are
        // about 1784 away and the bottom ones about 583, so maxRadius is about 1784.
        if (maxRadius == 0) {
            float leftUpper = (float) Math.hypot(centerX - 0, centerY - 0);
            float rightUpper = (float) Math.hypot(centerX - screenWidth, centerY - 0);
            float leftLower = (float) Math.hypot(centerX - 0, centerY - screenHeight);
            float rightLower = (float) Math.hypot(centerX - screenWidth, centerY - screenHeight);

            maxRadius = Math.max(rightLower, rightUpper);
            maxRadius = Math.max(maxRadius, leftLower);
            maxRadius = Math.max(maxRadius, leftUpper);
        }

        // Linear blend from maxRadius at progress 0 to targetRadius at 1; with maxRadius 1784 and
        // targetRadius 140, progress 0.5 gives 962.
        circleRadius = maxRadius + (progress * (targetRadius - maxRadius));

        // The dim fades from fully transparent to black with alpha 0xe6 as progress goes from 0 to
        // 1.
        int color = (Integer) colorEvaluator.evaluate(highlightCircleProgress, 0x00000000, 0xe6000000);

        canvas.drawColor(color);
        canvas.drawCircle(centerX, centerY, circleRadius, clearPaint);

        float strokeWidth = ringWidthFactor * ringStrokeWidth;
        ringPaint.setStrokeWidth(strokeWidth);
        // The ring is centered half a stroke outside the hole, so its inner edge lies on the
        // hole's edge.
        canvas.drawCircle(centerX, centerY, circleRadius + strokeWidth / 2f, ringPaint);

        int[] ballResIds = new int[] {
                R.drawable.ack,
                R.drawable.acl,
                R.drawable.acm,
                R.drawable.acn,
                R.drawable.aco,
        };

        // Ball alpha eases out with orbit progress as 1 - (1 - r)^2, so r = 0.5 gives 0.75,
        // painted as round(255 * 0.75) = 191.
        float ballAlpha = (float) (1.0 - Math.pow(1.0f - ballOrbitRadius, 2));

        for (int i = 0; i < 5; i++) {
            float ratio = ballOrbitRadius;
            final float radius = ballScales[i] * circleRadius * ratio;
            // Canvas y grows downward, so negated angles place balls upward from the center; each
            // ball turns at orbitAngle times its own offset, so the balls drift apart as
            // orbitAngle grows.
            float angle = -ballAngles[i] - orbitAngle * ballOffsets[i];
            ballPaint.setFilterBitmap(true);
            ballPaint.setDither(true);
            ballPaint.setAlpha(Math.round(255 * ballAlpha));
            Bitmap bm = BitmapFactory.decodeResource(getResources(), ballResIds[i]);

            // Subtracting half the bitmap's width and height centers each ball on its orbit point.
            canvas.drawBitmap(bm,
                    (float) (centerX + radius * Math.cos(angle) - bm.getWidth() / 2),
                    (float) (centerY + radius * Math.sin(angle) - bm.getHeight() / 2),
                    ballPaint);
        }

        // Children draw last, so the text lines appear above the dim and the ring.
        super.dispatchDraw(canvas);
    }

    float ringWidthFactor;
}
