package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Supplies the theme icon to the Lottie animation. Calls loadIcon directly, bypassing the cache.
 * The drawable must be a BitmapDrawable.
 */
final class ThemePreviewBitmapSource implements BitmapProvider {
    private final ThemeApplyDialog owner;

    @Override
    public Bitmap getBitmap() {
        return ((BitmapDrawable)owner.loadIcon()).getBitmap();
    }

    ThemePreviewBitmapSource(ThemeApplyDialog owner) {
        this.owner = owner;
    }
}
