package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The desktop wallpaper's overlay: the wallpaper blurred, which WallpaperLayout fades in over it
 * while the drawer, a menu or a panel is open. It is made once; a wallpaper shown later is blurred
 * into the same pixels.
 */
public final class WallpaperBitmapHelper {
    private static Bitmap overlayBitmap;
    private static Bitmap source;

    private WallpaperBitmapHelper() {
    }

    /** null for no bitmap, so the next bitmap shown makes the overlay. */
    public static Drawable createOverlay(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        source = bitmap;
        overlayBitmap = BitmapConverter.blur(bitmap, 0.125f, 10);
        return new BitmapDrawable(context.getResources(), overlayBitmap);
    }

    public static void onBitmapApplied(Bitmap bitmap) {
        if (bitmap == null || bitmap == source || overlayBitmap == null) {
            return;
        }
        source = bitmap;
        Bitmap blurred = BitmapConverter.blur(bitmap, 0.125f, 10);
        new Canvas(overlayBitmap).drawBitmap(blurred, null,
                new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), null);
    }
}
