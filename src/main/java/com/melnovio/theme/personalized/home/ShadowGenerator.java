package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

/**
 * Generates icon bitmaps with a drop shadow. Must not be obtained on the main thread.
 */
public final class ShadowGenerator {

  /**
   * Blur radius and key-shadow drop are fractions of mShadowSize; with a size of 192 that is 2px
   * of blur and a 4px drop.
   */
  private static final float BLUR_FACTOR = 1f / 96;
  private static final float KEY_SHADOW_DISTANCE = 1f / 48;
  private static final int KEY_SHADOW_ALPHA = 61;
  private static final int AMBIENT_SHADOW_ALPHA = 30;

  private final int mShadowSize;
  private final Canvas mCanvas;
  private final Paint mBlurPaint;
  private final Paint mDrawPaint;

  private ShadowGenerator() {
    mShadowSize = AppEnvironment.getInstance().screenMetrics.portraitLayout.iconSizePx;
    mCanvas = new Canvas();

    // The blur radius is relative to the shadow size.
    mBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    mBlurPaint.setMaskFilter(
        new BlurMaskFilter(BLUR_FACTOR * mShadowSize, BlurMaskFilter.Blur.NORMAL));

    mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  /**
   * Draws {@code src} onto a new bitmap and adds a shadow around it.
   */
  public synchronized Bitmap createShadow(Bitmap src) {
    int[] offset = new int[2];
    // The blur makes the alpha mask larger than src, so offset receives where the mask must be
    // drawn relative to src's origin.
    Bitmap shadow = src.extractAlpha(mBlurPaint, offset);

    // Create a new bitmap for the shadow
    Bitmap result = Bitmap.createBitmap(mShadowSize, mShadowSize, Bitmap.Config.ARGB_8888);
    mCanvas.setBitmap(result);

    // Draw ambient shadow
    mDrawPaint.setAlpha(AMBIENT_SHADOW_ALPHA);
    mCanvas.drawBitmap(shadow, offset[0], offset[1], mDrawPaint);

    // Draw key shadow
    mDrawPaint.setAlpha(KEY_SHADOW_ALPHA);
    // The key shadow is the same mask, shifted down so it reads as light from above.
    mCanvas.drawBitmap(shadow, offset[0], offset[1] + KEY_SHADOW_DISTANCE * mShadowSize, mDrawPaint);

    // Draw the icon
    mDrawPaint.setAlpha(255);
    mCanvas.drawBitmap(src, 0, 0, mDrawPaint);

    // Detaches result so the reused canvas holds no reference to the returned bitmap.
    mCanvas.setBitmap(null);
    return result;
  }

  private static final Object LOCK = new Object();
  private static ShadowGenerator sShadowGenerator;

  public static ShadowGenerator getInstance() {
    // Creation and access are refused on the main thread; off it, the instance is created lazily
    // under LOCK.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      synchronized (LOCK) {
        if (sShadowGenerator == null) {
          sShadowGenerator = new ShadowGenerator();
        }
        return sShadowGenerator;
      }
    } else {
      throw new IllegalStateException();
    }
  }

  /**
   * Computes the scale to apply to content with the given relative insets so that it stays
   * inside the safe area around the center.
   *
   * @return the scale, at most 1
   */
  public static float computeScale(RectF alContentRect) {
    float sx = 1f, sy = 1f;
    // Left, right and top share one threshold; bottom has a larger one. Each scale is 1 exactly at
    // its threshold and shrinks below it, e.g. min_x = 0 gives 0.48958334 / 0.5 ≈ 0.979.
    float min_x = Math.min(Math.min(alContentRect.left, alContentRect.right), alContentRect.top);
    if (min_x < 0.010416667f) {
      sx = 0.48958334f / (0.5f - min_x);
    }
    if (alContentRect.bottom < 0.03125f) {
      sy = 0.46875f / (0.5f - alContentRect.bottom);
    }
    return Math.min(sx, sy);
  }
}
