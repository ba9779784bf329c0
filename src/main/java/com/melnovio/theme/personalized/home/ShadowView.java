/*
 * Draws a shadow bitmap twice, a faint copy at its origin and a darker copy shifted down by
 * offsetY, and moves itself under a BubbleTextView's icon through translation. setBitmap swaps the
 * bitmap and redraws only when given a different reference. fadeIn raises the view's alpha from 0
 * to 1 over 2 seconds.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.FastBitmapDrawable;

public final class ShadowView extends View {

    private final Paint shadowPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap shadowBitmap;

    /**
     * How far the shadow reaches past the icon: alignTo shifts left and up by this amount, and
     * getExtraSize reports three times it.
     */
    private final float extraSize;
    private final float offsetY;

    public ShadowView(Context context) {
        super(context);
        shadowPaint.setColor(0xFF000000);
        extraSize = getResources().getDimension(R.dimen.dz);
        offsetY = getResources().getDimension(R.dimen.ev);
    }

    /**
     * 输出阴影的extra size；
     */
    public int getExtraSize() {
        return (int) (3 * extraSize);
    }

    public boolean setBitmap(Bitmap bitmap) {
        // Returns whether the bitmap changed; passing the current reference again causes no
        // redraw.
        if (bitmap != shadowBitmap) {
            shadowBitmap = bitmap;
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowBitmap == null) {
            return;
        }
        // Opacity 30 of 255 for the base copy and 60 for the offset copy.
        shadowPaint.setAlpha(30);
        canvas.drawBitmap(shadowBitmap, 0, 0, shadowPaint);

        shadowPaint.setAlpha(60);
        canvas.drawBitmap(shadowBitmap, 0, offsetY, shadowPaint);
    }

    public void fadeIn() {
        setAlpha(0);
        animate()
                .alpha(1)
                .setDuration(2000)
                .setInterpolator(FastBitmapDrawable.interpolator)
                .start();
    }

    /**
     * 用父类的参数，确定自己的位置
     *
     * @param child 要跟踪位置的 BubbleTextView
     * @param ws    parent of the child.
     */
    public void alignTo(BubbleTextView child, ViewGroup ws) {
        // Offset from this view's layout position to the child's, measured through ws.
        float  tx = child.getLeft() + ws.getLeft() - getLeft();
        float  ty = child.getTop() + ws.getTop() - getTop();
        float  tw = child.getRight() - child.getLeft();
        float  tiw = tw - child.getCompoundPaddingRight() - child.getCompoundPaddingLeft();
        float  iw = child.getIcon().getBounds().width();
        // X is the child's left padding plus half the room left over around the icon, both scaled,
        // plus half the width lost to scaling, minus extraSize. Width 100, paddings of 10, icon 60
        // and scale 1 give 10 + 10 + 0, before extraSize is subtracted.
        setTranslationX(tx + ws
                .getTranslationX() + child.getCompoundPaddingLeft() * child.getScaleX() + (tiw - iw) * child.getScaleX() / 2 + tw * (1 - child.getScaleX()) / 2 - extraSize);
        // Y follows the same scheme, using the top padding and the height lost to scaling.
        setTranslationY(ty + ws.getTranslationY() + child
                .getPaddingTop() * child.getScaleY() + child.getHeight() * (1 - child.getScaleY()) / 2 - extraSize);
    }
}
