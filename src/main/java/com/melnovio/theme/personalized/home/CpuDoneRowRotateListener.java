/*
 * Animates all three row views from one shared animator. Position and rotation follow the animated
 * fraction scaled to each row's own duration. Alpha follows the raw play time against the card's
 * per-row timing tables, so the two can drift apart when the animator's interpolator is not
 * linear.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

final class CpuDoneRowRotateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolerDoneCard card;

    CpuDoneRowRotateListener(CpuCoolerDoneCard card) {
        this.card = card;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        for (int i = 0; i < 3; i++) {
            // Example: row 2 at fraction 0.5 gives progress 0.5 × 1280 / 1280 = 0.5 and a rotation
            // of 0 + 45 × 0.5 = 22.5°.
            float progress = animation.getAnimatedFraction() * card.rowAnimDuration / CpuCoolerDoneCard.rowDurations[i];
            card.rowViews[i].setTranslationY(
                    card.rowStartTranslations[i] + (card.rowEndTranslations[i] - card.rowStartTranslations[i]) * progress);
            View rowView = card.rowViews[i];
            rowView.setRotation(
                    CpuCoolerDoneCard.rowStartRotations[i] + CpuCoolerDoneCard.rowRotationSpeeds[i] * progress);

            // Alpha: fade in, move between the two alpha levels, fade out, then stay hidden
            long playTime = animation.getCurrentPlayTime();
            // Fade-in phase: e.g. row 0 at 140 ms gets 0.3 × 140 / 280 = 0.15. The middle branch
            // below is only reached when fadeOutStartTimes is larger, so its divisor is never 0.
            if (playTime < CpuCoolerDoneCard.fadeInDurations[i]) {
                card.rowViews[i].setAlpha(CpuCoolerDoneCard.rowStartAlphas[i] * playTime / CpuCoolerDoneCard.fadeInDurations[i]);
            } else if (playTime < CpuCoolerDoneCard.fadeOutStartTimes[i]) {
                card.rowViews[i].setAlpha(CpuCoolerDoneCard.rowStartAlphas[i] + (CpuCoolerDoneCard.rowEndAlphas[i] - CpuCoolerDoneCard.rowStartAlphas[i]) * (playTime - CpuCoolerDoneCard.fadeInDurations[i]) / (CpuCoolerDoneCard.fadeOutStartTimes[i] - CpuCoolerDoneCard.fadeInDurations[i]));
            } else {
                if (playTime < CpuCoolerDoneCard.rowDurations[i]) {
                    // Example: row 2 at 640 ms gets 0.7 × (1 − 160 / 800) = 0.56.
                    card.rowViews[i].setAlpha(CpuCoolerDoneCard.rowEndAlphas[i] * (1f - (float) (playTime - CpuCoolerDoneCard.fadeOutStartTimes[i]) / (float) (CpuCoolerDoneCard.rowDurations[i] - CpuCoolerDoneCard.fadeOutStartTimes[i])));
                } else {
                    card.rowViews[i].setAlpha(0);
                }
            }
        }
    }
}
