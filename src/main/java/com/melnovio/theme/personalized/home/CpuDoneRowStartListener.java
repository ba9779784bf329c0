/*
 * When the row animator starts, makes all three rows visible at their start translation and
 * rotation. This gives the first update frame a consistent starting pose.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CpuDoneRowStartListener extends AnimatorListenerAdapter {
    final CpuCoolerDoneCard card;

    CpuDoneRowStartListener(CpuCoolerDoneCard card) {
        this.card = card;
    }

    @Override public final void onAnimationStart(Animator animation) {
        for (int i = 0; i < 3; i++) {
            card.rowViews[i].setVisibility(View.VISIBLE);
            card.rowViews[i].setTranslationY(card.rowStartTranslations[i]);
            card.rowViews[i].setRotation(CpuCoolerDoneCard.rowStartRotations[i]);
        }
    }
}
