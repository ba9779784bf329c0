package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

/**
 * Draws the speed bars of the boost notification (variant B): four bars of rising height, one
 * bitmap a slot; the fifth slot keeps its layout image, the full bar. A width or height of 0
 * takes the default size.
 */
final class SpeedBarBitmapFactory {
  private static final int BAR_COUNT = 4;
  private final int width;
  private final int height;

  SpeedBarBitmapFactory(int width, int height) {
    this.width = width;
    this.height = height;
  }

  final Bitmap[] createBitmaps(Context context) {
    int w = width > 0 ? width : DisplayUtils2.dpToPx(6);
    int h = height > 0 ? height : DisplayUtils2.dpToPx(20);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(ContextCompat.getColor(context, R.color.jj));
    Bitmap[] bitmaps = new Bitmap[BAR_COUNT];
    for (int i = 0; i < BAR_COUNT; i++) {
      bitmaps[i] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      // Bar i fills (i + 1) fifths of the height, from the bottom.
      float top = h - h * (i + 1) / (BAR_COUNT + 1f);
      new Canvas(bitmaps[i]).drawRect(0, top, w, h, paint);
    }
    return bitmaps;
  }
}
