/*
 * Draws one bitmap over a copy of another and returns the merged result, leaving both inputs
 * unchanged.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapOverlay {
    private static final String TAG = BitmapOverlay.class.getSimpleName();

    public static Bitmap overlayBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        // A null or recycled input gives null instead of an exception.
        if (backBitmap == null || backBitmap.isRecycled() || frontBitmap == null || frontBitmap.isRecycled()) {
            return null;
        }

        Bitmap bitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Only the shared top-left area is drawn, unscaled: a 100x80 back with a 60x120 front
        // draws the front's 60x80 corner.
        Rect rect = new Rect(0, 0, Math.min(backBitmap.getWidth(), frontBitmap.getWidth()),
                Math.min(backBitmap.getHeight(), frontBitmap.getHeight()));
        canvas.drawBitmap(frontBitmap, rect, rect, null);
        return bitmap;
    }
}
