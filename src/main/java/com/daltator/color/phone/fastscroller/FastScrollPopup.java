/*
 * Keeps the state of a fast-scroll label bubble for a FastScrollRecyclerView: its paints, size,
 * label text and an alpha used to fade it. Every setter asks the recycler view to redraw only
 * invalidateRect. setVisible drives alpha with an ObjectAnimator, which reaches setAlpha and
 * getAlpha by reflection on the property name "alpha".
 */
package com.daltator.color.phone.fastscroller;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.text.TextUtils;

import android.util.TypedValue;

public class FastScrollPopup {
    Resources resources;
    FastScrollRecyclerView recyclerView;
    Paint backgroundPaint;
    Paint textPaint;
    String label;
    int popupSize;
    int popupHalfSize;
    Path path = new Path();
    RectF rect = new RectF();
    int popupOffset;
    int color = Color.BLACK;
    Rect backgroundRect = new Rect();
    Rect textBounds = new Rect();
    Rect invalidateRect = new Rect();
    Rect tempRect = new Rect();
    float alpha = 1.0F;
    private boolean visible;
    private ObjectAnimator alphaAnimator;

    public FastScrollPopup(Resources resources, FastScrollRecyclerView rv) {
        this.resources = resources;
        this.recyclerView = rv;
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        this.backgroundPaint = new Paint(1);
        this.textPaint = new Paint(1);
        this.textPaint.setAlpha(0);
        // Converts 56 sp and 88 dp into pixels for the current display metrics.
        this.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 56.0F, resources.getDisplayMetrics()));
        this.setPopupSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88.0F, resources.getDisplayMetrics()));
    }

    public final void setBackgroundColor(int color) {
        this.color = color;
        this.backgroundPaint.setColor(color);
        this.recyclerView.invalidate(this.invalidateRect);
    }

    public final void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.recyclerView.invalidate(this.invalidateRect);
    }

    public final void setTextSize(int size) {
        this.textPaint.setTextSize(size);
        this.recyclerView.invalidate(this.invalidateRect);
    }

    public final void setPopupSize(int size) {
        this.popupSize = size;
        // Integer division rounds down, so 88 dp at density 2 gives 176 px and a half size of 88,
        // while an odd size such as 175 gives 87.
        this.popupHalfSize = this.popupSize / 2;
        this.recyclerView.invalidate(this.invalidateRect);
    }

    public final void setVisible(boolean visible) {
        // Acts only on a real change and cancels a running fade so two animators never drive alpha
        // together. The one-value ofFloat starts from the current alpha, read through getAlpha,
        // and fades in over 200 ms or out over 150 ms.
        if (this.visible != visible) {
            this.visible = visible;
            if (this.alphaAnimator != null) {
                this.alphaAnimator.cancel();
            }

            this.alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{visible ? 1.0F : 0.0F});
            this.alphaAnimator.setDuration(visible ? 200L : 150L);
            this.alphaAnimator.start();
        }

    }

    @Keep
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        this.recyclerView.invalidate(this.invalidateRect);
    }

    @Keep
    public float getAlpha() {
        return this.alpha;
    }

    public final boolean isShowing() {
        // Still reports showing while a fade-out is running, until alpha reaches 0, and never
        // while the label is null or empty.
        return this.alpha > 0.0F && !TextUtils.isEmpty(this.label);
    }
}
