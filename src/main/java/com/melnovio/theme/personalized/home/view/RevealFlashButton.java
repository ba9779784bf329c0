/*
 * Button that starts hidden, grows in horizontally when show is called, and can sweep a bitmap
 * highlight across itself with startFlash. The flash animator writes a progress value from 0 to 1,
 * onDraw turns it into a rectangle moving from just off the left edge to just off the right edge,
 * and the animator's end resets progress to -1 so drawing stops. Styled attributes choose the
 * flash bitmap, its opacity and whether it is limited to the button's own pixels.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Styleables;

public class RevealFlashButton extends AppCompatButton {

    private final long scaleDuration;
    private final long flashDuration;

    /**
     * Flash position from 0 to 1 while a flash runs; -1 means no flash is drawn.
     */
    float progress = -1.0f;

    private Bitmap flashBitmap;
    private Rect bounds;
    private Paint paint;

    private int travelWidth;
    private int flashWidth;
    Animator runningAnimator;

    public RevealFlashButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bounds = new Rect();

        final Resources resources = context.getResources();
        this.scaleDuration = (long) resources.getInteger(R.integer.a5);
        this.flashDuration = (long) resources.getInteger(R.integer.a4);

        // Hidden until show is called; edit mode is excluded so layout previews still display the
        // button.
        if (!isInEditMode() && getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }

        setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
        // A software layer renders the button into its own buffer, so SRC_ATOP can keep the flash
        // inside pixels the button has drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.StyleableIds.RevealFlashButton);
        final float paintAlpha = typedArray.getFloat(0, 1.0f);
        int flashBitmapId = typedArray.getResourceId(1, R.drawable.akr);
        final boolean overlay = typedArray.getBoolean(2, false);
        typedArray.recycle();

        // render mode : false -> SRC_ATOP, true -> SRC_OVER
        this.paint = new Paint(2);
        this.paint.setAlpha((int) (255.0f * paintAlpha));

        this.paint.setXfermode(overlay ? new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) : new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.flashBitmap = BitmapConverter.decodeResource(resources, flashBitmapId);
    }

    /**
     * Visibility is set before animating so the growth from a tenth of the width is seen, and each
     * frame redraws.
     */
    public final void show() {
        setScaleX(0.1f);
        setVisibility(View.VISIBLE);
        final ValueAnimator anim = ValueAnimator.ofFloat(0.1f, 1.0f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                setScaleX((Float) animator.getAnimatedValue());
                invalidate();
            }
        });
        anim.setDuration(this.scaleDuration);
        anim.setInterpolator(new DecelerateInterpolator(2.5f));
        anim.start();
    }

    public final void startFlash() {
        final int height = getHeight();
        // The flash is scaled to the button's height keeping its aspect, e.g. height 48 and a 60
        // by 120 bitmap give width 24; if called before layout, height 0 gives width 0.
        flashWidth = (int) (height * (((float) flashBitmap.getWidth()) / ((float) flashBitmap.getHeight())));
        // Travel covers the width plus the flash, so with width 200 and flash 24 the flash's right
        // edge goes from 0, fully left of the view, to 224, fully past the right edge.
        travelWidth = getWidth() + flashWidth;

        final ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                RevealFlashButton.this.progress = ((Float) animator.getAnimatedValue()).floatValue();
                invalidate();
            }
        });
        anim.addListener(new AnimatorEndListener() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                RevealFlashButton.this.progress = -1.0f;
                RevealFlashButton.this.runningAnimator = null;
                invalidate();
            }
        });
        anim.setDuration(this.flashDuration);
        anim.setInterpolator(Interpolators2.create(0.45f, 0.87f, 0.76f, 0.88f));
        anim.start();
        this.runningAnimator = anim;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after the button's own content, so the flash lies on top of it.
        if (!isInEditMode() && this.progress >= 0.0f) {
            final int progress = (int) (this.progress * this.travelWidth);
            this.bounds.set(progress - this.flashWidth, 0, progress, getHeight());
            canvas.drawBitmap(this.flashBitmap, (Rect) null, this.bounds, this.paint);
        }
    }
}
