package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

/**
 * A live wallpaper's scene: the textures it draws, each a bitmap with its place and depth.
 */
public final class ConfettiScene {

    /** A decoded texture: the bitmap, its offset and its depth (how far it moves with the pages). */
    public static final class CachedBitmap {
        public final Bitmap bitmap;
        public final float offsetX;
        public final float offsetY;
        public final float depth;

        public CachedBitmap(Bitmap bitmap, float offsetX, float offsetY, float depth) {
            this.bitmap = bitmap;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.depth = depth;
        }
    }
}
