/*
 * An image view that draws a flash bitmap sweeping horizontally across its own picture. A SRC_ATOP
 * transfer mode on a software layer limits the flash to pixels the image already painted. Other
 * code sets the package-visible width and progress fields. A negative progress, such as the
 * initial -1, draws no flash.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.R;

class BladeFlashImage extends AppCompatImageView {
    private Paint paint;
    private Bitmap flashBitmap;
    private Rect bounds = new Rect();
    int flashWidth;
    int width;
    float progress = -1.0f;

    public BladeFlashImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        // Starts hidden outside the layout editor, so the caller decides when the view appears.
        if (!isInEditMode() && getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
        // Layer type 1 is a software layer, which lets SRC_ATOP blend against this view's own
        // pixels.
        setLayerType(1, null);
        int res = R.drawable.cash_reveal_flash_light;
        this.paint = new Paint(2);
        this.paint.setAlpha(76);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.flashBitmap = BitmapConverter.decodeResource(resources, res);
        this.flashWidth = DisplayUtils3.dpToPx(50.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && this.progress >= 0.0f) {
            // For example, width 300 and progress 0.5 give x = 150, so the flash fills from 150 −
            // flashWidth to 150. At progress 0 it sits fully left of the view.
            int x = (int) (((float) this.width) * this.progress);
            this.bounds.set(x - this.flashWidth, 0, x, getHeight());
            canvas.drawBitmap(this.flashBitmap, null, this.bounds, this.paint);
        }
    }

    public final void setFlashAlpha(float v) {
        // Maps v from 0–1 onto 0–255; v = 0.3 gives 76, the starting alpha.
        this.paint.setAlpha((int) (255.0f * v));
        invalidate();
    }
}
