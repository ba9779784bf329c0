/*
 * Frame layout that draws a blurred rounded-rectangle shadow behind its children as a generated
 * background bitmap. Corner radius, blur, offset and color come from styled attributes, and
 * padding is set from blur plus offset so children sit inside the shadow. The bitmap is rebuilt
 * for the new size on size changes and when a rebuild is pending at layout.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.Styleables;

public class ShadowLayout extends FrameLayout {
    private float cornerRadius;
    private float shadowBlur;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    private boolean invalidateOnSizeChanged = true;
    private boolean pendingShadowRebuild = false;

    /**
     * Returning 0 stops the shadow bitmap, as background, from setting a minimum size, so the
     * layout can shrink below the size of a previous shadow.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    public ShadowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped since a bitmap cannot be created with them; a shadow is built
        // whenever no background exists yet, and later ones depend on the flag or a pending
        // rebuild.
        if (w > 0 && h > 0 && (getBackground() == null || this.invalidateOnSizeChanged || this.pendingShadowRebuild)) {
            this.pendingShadowRebuild = false;
            buildShadow(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.pendingShadowRebuild) {
            this.pendingShadowRebuild = false;
            buildShadow(r - l, b - t);
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.invalidateOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.ShadowLayout, 0, 0);
        if (attr != null) {
            try {
                // Radius and blur default to 4 dp each.
                this.cornerRadius = attr.getDimension(0, getResources().getDisplayMetrics().density * 4.0f);
                this.shadowBlur = attr.getDimension(1, getResources().getDisplayMetrics().density * 4.0f);
                this.shadowDx = attr.getDimension(3, 0.0f);
                this.shadowDy = attr.getDimension(4, 0.0f);
                this.shadowColor = attr.getColor(2, -2005568139);
            } finally {
                attr.recycle();
            }
        }
        // E.g. blur 8 and dx -3 give 11 px on left and right, the same on both sides whichever way
        // the offset points.
        int horizontalPadding = (int) (this.shadowBlur + Math.abs(this.shadowDx));
        int verticalPadding = (int) (this.shadowBlur + Math.abs(this.shadowDy));
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    private void buildShadow(int width, int height) {
        float radius = this.cornerRadius;
        float blur = this.shadowBlur;
        float dx = this.shadowDx;
        float dy = this.shadowDy;
        int color = this.shadowColor;
        // Alpha-only bitmap the size of the view, so only how strong the shadow is at each pixel
        // is stored.
        Bitmap shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);

        Canvas shadowCanvas = new Canvas(shadowBitmap);
        // The rectangle is inset by the blur and then by the absolute offset on both sides, e.g.
        // width 100, blur 4, dx 3 gives left 7 and right 93, leaving room for the shifted, blurred
        // shadow inside the bitmap.
        RectF rect = new RectF(blur, blur, ((float) width) - blur, ((float) height) - blur);
        if (dy > 0.0f) {
            rect.top += dy;
            rect.bottom -= dy;
        } else if (dy < 0.0f) {
            rect.top += Math.abs(dy);
            rect.bottom -= Math.abs(dy);
        }
        if (dx > 0.0f) {
            rect.left += dx;
            rect.right -= dx;
        } else if (dx < 0.0f) {
            rect.left += Math.abs(dx);
            rect.right -= Math.abs(dx);
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // Transparent fill, so only the shadow layer shows and not the rectangle itself.
        shadowPaint.setColor(0);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Edit mode gets no shadow layer, so previews draw an empty background.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(blur, dx, dy, color);
        }
        shadowCanvas.drawRoundRect(rect, radius, radius, shadowPaint);
        BitmapDrawable shadowDrawable = new BitmapDrawable(getResources(), shadowBitmap);
        // API 16 and below use the older background setter.
        if (Build.VERSION.SDK_INT <= 16) {
            setBackgroundDrawable(shadowDrawable);
        } else {
            setBackground(shadowDrawable);
        }
    }
}
