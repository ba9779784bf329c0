/*
 * Glide target for when one image is already loaded: the newly loaded bitmap becomes the banner,
 * and the stored otherBitmap becomes the icon passed to showThemeNotification.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class IconShowCallback extends SimpleTarget {
    final ThemeNotifier notifier;
    final PromotionItem item;
    final Bitmap otherBitmap;

    public IconShowCallback(ThemeNotifier themeNotifier, PromotionItem promotionItem, Bitmap bitmap) {
        this.notifier = themeNotifier;
        this.item = promotionItem;
        this.otherBitmap = bitmap;
    }

    @Override
    public final void onResourceReady(Object resource, Transition imageTransition) {
        Bitmap bitmap = (Bitmap) resource;
        // Only the loaded bitmap is null-checked; otherBitmap is passed on as given.
        if (bitmap != null) {
            ThemeNotifier themeNotifier = this.notifier;
            PromotionItem promotionItem = this.item;
            themeNotifier.showThemeNotification(promotionItem.packageName, promotionItem.displayName, promotionItem.shortDescription, bitmap, this.otherBitmap);
        }
    }
}
