/*
 * Animator listener that resizes the card content on each frame, taking the animator's current int
 * as a pixel height and writing it into cardContent's layout params.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

final class HeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    private final CasualGameTipCard card;

    HeightUpdater(CasualGameTipCard cardVar) {
        this.card = cardVar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // The cast needs cardContent to sit in a LinearLayout. Setting the params again makes the
        // view lay out with the new height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.card.cardContent.getLayoutParams();
        layoutParams.height = height;
        this.card.cardContent.setLayoutParams(layoutParams);
    }
}
