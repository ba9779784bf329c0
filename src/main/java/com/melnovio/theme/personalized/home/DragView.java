package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

/** The floating picture of a dragged item, tinted by the drop target under it. */
public class DragView extends View {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public float initialScale;

    public DragView(Context context, Bitmap bitmap, float initialScale) {
        super(context);
        this.bitmap = bitmap;
        this.initialScale = initialScale;
        setScaleX(initialScale);
        setScaleY(initialScale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** Tints the picture with the color (0 removes the tint). */
    public void setColor(int color) {
        paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    /** Sets matrix to one that tints towards color. */
    public static void applyColorMatrix(int color, ColorMatrix matrix) {
        matrix.setScale(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f,
                ((color >> 24) & 0xff) / 255f);
    }

    public void setColorMatrix(ColorMatrix matrix) {
        paint.setColorFilter(matrix == null ? null : new ColorMatrixColorFilter(matrix));
        invalidate();
    }
}
