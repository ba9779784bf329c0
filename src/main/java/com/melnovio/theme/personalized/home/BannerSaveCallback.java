/*
 * Glide target that stores the loaded image in the notifier's iconBitmap field and shows the theme
 * notification once bannerBitmap is also set. IconSaveCallback fills the other field with the same
 * check, so the notification is posted from whichever callback finds both fields non-null.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BannerSaveCallback extends SimpleTarget {
    final ThemeNotifier notifier;
    final PromotionItem item;

    public BannerSaveCallback(ThemeNotifier themeNotifier, PromotionItem promotionItem) {
        this.notifier = themeNotifier;
        this.item = promotionItem;
    }

    @Override
    public final void onResourceReady(Object resource, Transition imageTransition) {
        // A null resource clears iconBitmap, and the notification is then not shown from this
        // callback.
        this.notifier.iconBitmap = (Bitmap) resource;
        // Show the notification once both images are loaded
        if (this.notifier.bannerBitmap != null && this.notifier.iconBitmap != null) {
            ThemeNotifier themeNotifier = this.notifier;
            PromotionItem promotionItem = this.item;
            themeNotifier.showThemeNotification(promotionItem.packageName, promotionItem.displayName, promotionItem.shortDescription, themeNotifier.bannerBitmap, themeNotifier.iconBitmap);
        }
    }
}
