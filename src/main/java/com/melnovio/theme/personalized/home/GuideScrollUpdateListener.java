/*
 * Per-frame listener for the forward guide animation that scrolls the preview pager horizontally
 * to the current animated value, from 0 out to 250.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;

final class GuideScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final WallpaperPreviewActivity activity;

    GuideScrollUpdateListener(WallpaperPreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        WallpaperPreviewActivity previewActivity = this.activity;
        // Frames that arrive after destruction are dropped, so the pager of a torn-down activity
        // is never scrolled.
        if (!previewActivity.destroyed) {
            previewActivity.pager.scrollTo((int) ((Float) valueAnimator.getAnimatedValue()).floatValue(), 0);
        }
    }
}
