package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** View工具类 */
public final class ViewUtils2 {

  public static void setMarginsRespectingRtl(View view, int left, int top, int right, int bottom) {
    // Views without margin layout params are left unchanged.
    if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      // In edit mode layout direction is treated as LTR without consulting DisplayUtils2.
      boolean isRtl = view.isInEditMode() ? false : DisplayUtils2.isRtl();
      // left and right act as start and end, so they swap in RTL.
      params.setMargins(isRtl ? right : left, top, isRtl ? left : right, bottom);
      view.requestLayout();
    }
  }

  public static Rect getGlobalVisibleRect(View view) {
    Rect rect = new Rect();
    view.getGlobalVisibleRect(rect);
    return rect;
  }

  /**
   * Callback receiving a width and a height.
   */
  public interface Callback {

    /**
     * @param width the width
     * @param height the height
     */
    void onChanged(int width, int height);
  }

  /**
   * Rotate and scale bitmap
   *
   * @param bitmap the source bitmap, may be null
   * @param degrees the rotation degrees
   * @param sx x scale fraction
   * @param sy y scale fraction
   * @param px x pivot point
   * @param py y pivot point
   * @return the transformed bitmap, or null if {@code bitmap} is null
   */
  public static Bitmap rotateAndScale(Bitmap bitmap, float degrees, float sx, float sy, float px,
      float py) {
    if (bitmap == null) {
      return null;
    }
    final Matrix matrix = new Matrix();
    // Post-concatenation applies the rotation first, then the scale, both around (px, py).
    matrix.postRotate(degrees, px, py);
    matrix.postScale(sx, sy, px, py);
    // The result is sized to the transformed bounds. Filtering smooths the rotated and scaled
    // pixels.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
}
