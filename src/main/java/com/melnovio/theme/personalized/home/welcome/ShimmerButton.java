/*
 * Pill-shaped button with a translucent fill, a 1 dp stroke and a ripple, plus a shimmer. Once
 * started, a highlight bitmap sweeps along the top edge and a glow bitmap along the bottom edge.
 * The background is rebuilt whenever the view gets a nonzero size. startShimmer loads the bitmaps
 * and runs a ValueAnimator whose clamped value sets each sweep's horizontal position and alpha in
 * onDraw. Duration, repeat count and repeat delay must be set before the first startShimmer,
 * because the animator is built once.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.PressColorDrawable;
import com.melnovio.theme.personalized.home.R;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class ShimmerButton extends TypefacedTextView {
    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int STROKE_WIDTH = DisplayUtils2.dpToPx(1);
    private static final int ICON_OFFSET = DisplayUtils2.dpToPx(10);

    private Bitmap highlightBitmap;
    private Bitmap glowBitmap;

    private int duration;
    private int repeatCount;
    private int repeatDelay;
    ValueAnimator shimmerAnimator;
    private float progress;
    private int cornerRadius;
    private Paint paint;
    private Rect clipRect = new Rect();

    boolean started;

    public ShimmerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The background is rebuilt only for a nonzero size. A corner radius of half the height
        // rounds the ends into a pill, and cornerRadius is also used by onDraw. The ripple needs
        // Lollipop or later; older versions use PressColorDrawable with the same press color.
        if (w != 0 && h != 0) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(0x2B7300CB);
            cornerRadius = getHeight() / 2;
            bgDrawable.setCornerRadius(cornerRadius);
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            bgDrawable.setStroke(STROKE_WIDTH, 0xFFF5A2FF);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setBackground(new RippleDrawable(ColorStateList.valueOf(0x75FF009B), bgDrawable, null));
            } else {
                setBackground(new PressColorDrawable(bgDrawable, 0x75FF009B));
            }
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatDelay(int repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    /**
     * Returns early once started, so repeat calls neither restart the animation nor decode the
     * bitmaps again.
     */
    public final void startShimmer() {
        if (started) {
            return;
        }
        if (highlightBitmap == null) {
            highlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a40);
        }
        if (glowBitmap == null) {
            glowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a3x);
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        getShimmerAnimation().start();
        started = true;
    }

    private Animator getShimmerAnimation() {
        if (shimmerAnimator != null) {
            return shimmerAnimator;
        }

        // The value runs from 0 to repeatDelay/duration + 1 over duration + repeatDelay ms. With
        // duration 1000 and repeatDelay 500, it goes from 0 to 1.5 over 1500 ms. Because progress
        // is clamped to 1, the part above 1 holds the sweep at its end for roughly the delay
        // before the next repeat.
        shimmerAnimator = ValueAnimator.ofFloat(0f, (float) repeatDelay / duration + 1);
        shimmerAnimator.setInterpolator(Interpolators2.create(0.38f, 0.11f, 0.23f, 1.0f));

        shimmerAnimator.setDuration(duration + repeatDelay);
        shimmerAnimator.setRepeatCount(repeatCount);
        shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Clamping to the range 0 to 1 gives the pause at the end of each cycle and keeps
                // the alpha math in range.
                progress = Math.max(0, Math.min(1, (Float) animation.getAnimatedValue()));
                invalidate();
            }
        });
        return shimmerAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until startShimmer has loaded both bitmaps and set started.
        if (!started || highlightBitmap == null || glowBitmap == null) return;

        canvas.getClipBounds(clipRect);

        int width = getWidth();
        int height = getHeight();

        int bmpHeightH = highlightBitmap.getHeight();
        int bmpHeightG = glowBitmap.getHeight();
        int bmpWidthH = highlightBitmap.getWidth();
        int bmpWidthG = glowBitmap.getWidth();

        // At progress 0 the highlight's center sits at cornerRadius. h is the width minus both
        // rounded ends, so at progress 1 the center sits at width - cornerRadius. With width 300,
        // height 60 and an 80 px bitmap: radius 30, h 240, offset -10, and at progress 0.5 the
        // left edge is at 110, which centers the bitmap at 150.
        int borderOffset = -(bmpWidthH / 2 - cornerRadius);
        // The glow follows the same track shifted a further 10 dp to the left.
        int glowOffset = -(bmpWidthG / 2 - cornerRadius) - ICON_OFFSET;

        int h = width - cornerRadius * 2;

        // The negative inset grows the clip vertically, so the highlight can draw past the top and
        // bottom edges. Before Android 9, REPLACE discards the parent's clip; later versions keep
        // the current clip.
        clipRect.inset(0, (int) (-(bmpHeightH - STROKE_WIDTH) / 2f));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            canvas.clipRect(clipRect, Region.Op.REPLACE);
        }
        // The alpha fades in over progress 0 to 0.25, stays at full from 0.25 to 0.65, then fades
        // out to 0 at 1. For example, 0.1 gives 102 and 0.8 gives (0.2/0.35)*255 = 145.
        if (progress <= 0.25f) {
            paint.setAlpha((int) ((progress / 0.25f) * 255));
        } else if (progress > 0.25f && progress < 0.65f) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha((int) (((1 - progress) / 0.35f) * 255));
        }
        // Vertically, the highlight is centered on the top stroke: for a 21 px bitmap and a 1 px
        // stroke it is drawn at y = -10.
        canvas.drawBitmap(highlightBitmap,
                borderOffset + h * progress,
                -(bmpHeightH - STROKE_WIDTH) / 2f,
                paint);
        // The glow is centered on the bottom stroke, with half the bitmap below the view's bottom
        // edge.
        canvas.drawBitmap(glowBitmap,
                glowOffset + h * progress,
                height - bmpHeightG / 2f - STROKE_WIDTH / 2f,
                paint);
    }
}
