/*
 * Draws one flash bitmap at a fixed offset from the view's top-left, 25 dp left and 267 dp up, at
 * the bitmap's own pixel size. Anything outside the view's bounds is clipped. `flashTop` is
 * public, so outside code can move the flash vertically before the next draw.
 */
package com.melnovio.theme.personalized.home.resultpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.DisplayUtils;

public class CardOptimizedFlashView extends View {
    private RectF bounds = new RectF();
    private Bitmap flashBitmap;
    public DisplayMetrics metrics = getResources().getDisplayMetrics();
    private int flashLeft = -DisplayUtils.dpToPx(25.0f);
    public int flashTop = -DisplayUtils.dpToPx(267.0f);
    private Paint paint;

    public CardOptimizedFlashView(Context context) {
        this(context, null);
    }

    public CardOptimizedFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardOptimizedFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bitmap is decoded once per view and reused on every draw.
        this.flashBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.akc);
        // Flag 2 is `Paint.FILTER_BITMAP_FLAG`, which smooths the bitmap when it is drawn.
        this.paint = new Paint(2);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are rebuilt on each draw, so changes to `flashLeft` or `flashTop` take effect on
        // the next invalidate.
        this.bounds.set(this.flashLeft, this.flashTop, this.flashLeft + this.flashBitmap.getWidth(), this.flashTop + this.flashBitmap.getHeight());
        canvas.drawBitmap(this.flashBitmap, null, this.bounds, this.paint);
    }
}
