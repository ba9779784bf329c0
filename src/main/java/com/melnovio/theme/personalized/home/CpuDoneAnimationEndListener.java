/*
 * Ends the CPU card's sequence by dismissing it, but only while its activity is non-null and not
 * finishing, so a page that is closing is left alone.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class CpuDoneAnimationEndListener extends AnimatorEndListener {
    final CpuCoolerDoneCard card;

    CpuDoneAnimationEndListener(CpuCoolerDoneCard card) {
        this.card = card;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        if (card.activity != null && !card.activity.isFinishing()) {
            card.dismiss();
        }
    }
}
