/*
 * Draws the aoe drawable over the top-left corner of the given bitmap in place, scaled to 40% of
 * the bitmap's width and height, and exposes that same bitmap in the public field; a null bitmap
 * or drawable leaves it unmarked.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class WatermarkBitmap {
    private static final String TAG = WatermarkBitmap.class.getSimpleName();
    public final Bitmap bitmap;
    private final Drawable watermark;

    public WatermarkBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        watermark = ContextCompat.getDrawable(AppContext.getAppContext(),R.drawable.aoe);
        if(bitmap != null && watermark != null){
            new StringBuilder("bitmap:").append(bitmap.hashCode()).append(" start mark...");
            Canvas canvas = new Canvas(bitmap);
            // For a 1000 by 500 bitmap the mark covers (0,0) to (400,200). Drawing in place needs
            // a mutable bitmap, since new Canvas(bitmap) rejects immutable ones.
            int w = Math.round(bitmap.getWidth() * 0.4f);
            int h = Math.round(bitmap.getHeight() * 0.4f);
            watermark.setBounds(0,0,w,h);
            watermark.draw(canvas);
        }
    }
}
