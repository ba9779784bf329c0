/*
 * Per-frame listener for the scroll-back animator. It moves the preview pager horizontally to the
 * animated offset and reaches the activity through the guide listener it was given.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity$3;

final class GuideScrollBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final WallpaperPreviewActivity$3 guide;

    GuideScrollBackUpdateListener(WallpaperPreviewActivity$3 guideListener) {
        this.guide = guideListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!WallpaperPreviewActivity.isDestroyed(this.guide.activity)) {
            // The float is truncated toward zero, so 249.7 becomes 249; the vertical scroll stays
            // at 0.
            this.guide.activity.pager.scrollTo((int) ((Float) valueAnimator.getAnimatedValue()).floatValue(), 0);
        }
    }
}
