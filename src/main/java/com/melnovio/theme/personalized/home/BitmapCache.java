/*
 * Keeps bitmaps in one static map keyed by int id and shared across the process; getBitmap returns
 * null for an id never put, or for any id after clearBitmaps.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.util.SparseArray;

public final class BitmapCache {

    private static SparseArray<Bitmap> bitmaps = new SparseArray<>(3);

    public static Bitmap getBitmap(int id) {
        return bitmaps.get(id);
    }

    public static void putBitmap(int id, Bitmap bitmap) {
        bitmaps.put(id, bitmap);
    }

    public static void clearBitmaps() {
        bitmaps.clear();
    }
}
