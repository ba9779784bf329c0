/*
 * Runnable that reveals OptimalResultCard's content. It records the optimal positive-feedback
 * display type, then fills in and animates either the count with its two icons or the placeholder.
 * It fades the title, summary and footer in at staggered delays, and slides resultText up into
 * place over 700 ms.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class OptimalRevealTask implements Runnable {
    private final OptimalResultCard owner;

    OptimalRevealTask(OptimalResultCard owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OptimalResultCard card = this.owner;
        // A count above zero takes the value-and-icons branch; zero or a negative count shows the
        // placeholder, and the value text is left unset.
        boolean hasJunk = card.count > 0;
        JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_OPTIMAL");

        if (hasJunk) {
            card.valueText.setText(String.valueOf(card.count));
            card.unitText.setText("MB");
            card.animateIn(card.primaryIcon, 100L);
            card.animateIn(card.secondaryIcon, 200L);
        } else {
            card.animateIn(card.placeholderView, 100L);
        }

        OptimalResultCard.fadeIn(card.titleView, 100L);
        OptimalResultCard.fadeIn(card.summaryView, 200L);
        OptimalResultCard.fadeIn(card.footerView, 400L);

        // Example: revealDistance 100 px gives a 70 px starting offset, which TitleRevealUpdater
        // shrinks to 0.
        float slideDistance = card.revealDistance * 0.7f;
        // resultText is offset and hidden before the animator starts, so it doesn't show at its
        // final place on the first frame.
        card.resultText.setTranslationY(slideDistance);
        card.resultText.setAlpha(0.0f);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(700L).setInterpolator(card.interpolator);
        animator.addUpdateListener(new TitleRevealUpdater(card, slideDistance));
        animator.addListener(new RevealEndListener(card));
        animator.start();
    }
}
