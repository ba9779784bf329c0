package com.melnovio.theme.personalized.home.desktop;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.DeviceProfile;

/**
 * An icon bitmap drawn with filtering, which can be brightened (pressed) or greyed out (disabled
 * app).
 */
public class FastBitmapDrawable extends Drawable {

    public static final TimeInterpolator interpolator = new DecelerateInterpolator();

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private int brightness;
    private boolean isDisabled;

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The icon at the profile's icon size. */
    public static FastBitmapDrawable create(Bitmap bitmap, DeviceProfile profile) {
        FastBitmapDrawable d = new FastBitmapDrawable(bitmap);
        d.setBounds(0, 0, profile.iconSizePx, profile.iconSizePx);
        return d;
    }

    public static FastBitmapDrawable create(Drawable drawable, DeviceProfile profile) {
        if (drawable instanceof FastBitmapDrawable) {
            return (FastBitmapDrawable) drawable;
        }
        int size = profile.iconSizePx;
        Bitmap b;
        if (drawable instanceof BitmapDrawable) {
            b = ((BitmapDrawable) drawable).getBitmap();
        } else {
            b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(b));
        }
        return create(b, profile);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    public int getBrightness() {
        return brightness;
    }

    /** 0 is the plain icon, 255 the brightest. */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        updateFilter();
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        updateFilter();
    }

    private void updateFilter() {
        ColorMatrix m = new ColorMatrix();
        if (isDisabled) {
            m.setSaturation(0);
        }
        if (brightness > 0) {
            ColorMatrix b = new ColorMatrix();
            b.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});
            m.postConcat(b);
        }
        paint.setColorFilter(isDisabled || brightness > 0 ? new ColorMatrixColorFilter(m) : null);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }
}
