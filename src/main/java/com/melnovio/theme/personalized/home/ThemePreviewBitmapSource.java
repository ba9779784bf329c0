/*
 * Supplies Lottie image assets for the theme dialog: every asset request, whatever its name, gets
 * the theme icon bitmap from owner.loadIcon, loaded afresh each time.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class ThemePreviewBitmapSource implements ImageAssetDelegate {
    private final ThemeApplyDialog owner;

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        return ((BitmapDrawable)owner.loadIcon()).getBitmap();
    }

    ThemePreviewBitmapSource(ThemeApplyDialog owner) {
        this.owner = owner;
    }
}
