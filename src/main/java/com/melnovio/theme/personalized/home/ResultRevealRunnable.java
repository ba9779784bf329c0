/*
 * Plays the result reveal after an answer is picked: both percentages animate, the split bar
 * slides from the middle to the top option's share, then the chosen option strip stretches across
 * the bar while its badge fades out. The chosen side's result label fades in shortly after the bar
 * stops. The card posts this runnable 520 ms after a choice, and topChosen selects which side's
 * views are animated.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

final class ResultRevealRunnable implements Runnable {

    private final WouldYouRatherCard card;
    private final boolean topChosen;

    ResultRevealRunnable(WouldYouRatherCard card, boolean topChosen) {
        this.card = card;
        this.topChosen = topChosen;
    }

    @Override
    final public void run() {
        card.topPercent.startAnimation();
        card.bottomPercent.startAnimation();

        // The left bar's final width is the top option's share of the bar; for example, a 350 px
        // bar with an end weight of 70 ends at 245 px.
        int middleOfBar = (int)
                (((float) card.barLength) * (((float) card.topPercent.getEndWeight()) / 100.0f));

        ValueAnimator animBarWidth =
                ValueAnimator.ofInt(card.barLength / 2, middleOfBar);

        animBarWidth.addUpdateListener(new BarWidthUpdateListener(card));
        animBarWidth.setInterpolator(Interpolators2.create(0.48f, 0.04f, 0.52f, 0.96f));

        // With d = |weight - 50|, the duration is -0.252·d² + 25·d + 50 ms, so an even split takes
        // 50 ms, d = 20 takes 449 ms and d = 50 takes 670 ms. Larger differences slide for longer.
        int absOffset = Math.abs(card.topPercent.getEndWeight() - 50);
        int barWidthDuration =
                (int)
                        ((((float) (-0.252f * absOffset)) * absOffset) + (((float) (-1 * absOffset)) * -25.0f) + 50.0f);

        animBarWidth.setDuration(barWidthDuration);

        View chosenOption;
        View chosenBadge;
        View chosenLabel;
        // Set only when the bottom option is chosen; the top badge is then slid back to zero
        // translation.
        View nonChosenBadge = null;
        if (topChosen) {
            chosenOption = card.topOption;
            chosenOption.setVisibility(View.VISIBLE);

            chosenBadge = card.topBadge;
            chosenLabel = card.topResultLabel;
        } else {
            chosenOption = card.bottomOption;
            chosenOption.setVisibility(View.VISIBLE);

            chosenBadge = card.bottomBadge;
            nonChosenBadge = card.topBadge;
            chosenLabel = card.bottomResultLabel;
        }

        // The stretch starts from the 52 dp width that reset gives each option strip.
        ValueAnimator animStretchChoice =
                ValueAnimator.ofInt(DisplayUtils2.dpToPx(52.0f), card.barLength);
        animStretchChoice.addUpdateListener(new ViewWidthUpdateListener(card, chosenOption));
        animStretchChoice.setDuration(560);
        animStretchChoice.setInterpolator(Interpolators2.create(0.48f, 0.04f, 0.52f, 0.96f));

        ValueAnimator animRemoveOptionLabel =
                ObjectAnimator.ofFloat(chosenBadge, "alpha", 1.0f, 0.0f);
        animRemoveOptionLabel.setDuration(280);

        AnimatorSet animSet3 = new AnimatorSet();
        // The stretch waits for the bar animation, and the animators joined to it below start
        // together with it, after the bar finishes.
        animSet3.play(animBarWidth).before(animStretchChoice);
        if (nonChosenBadge != null) {
            ObjectAnimator animSlideBadgeXTrans =
                    ObjectAnimator.ofFloat(
                            nonChosenBadge,
                            "translationX",
                            nonChosenBadge.getTranslationX(),
                            0.0f);
            animSlideBadgeXTrans.setDuration(560);
            animSlideBadgeXTrans
                    .setInterpolator(Interpolators2.create(0.48f, 0.04f, 0.52f, 0.96f));
            animSet3.playTogether(animStretchChoice, animRemoveOptionLabel, animSlideBadgeXTrans);
        } else {
            animSet3.playTogether(animStretchChoice, animRemoveOptionLabel);
        }
        animSet3.start();

        ValueAnimator animShowReveals =
                ObjectAnimator.ofFloat(chosenLabel, "alpha", 0.0f, 1.0f);
        animShowReveals.setDuration(560);
        // This runs separately from the set, so the label starts fading in 200 ms after the bar
        // animation ends, while the stretch is still running.
        animShowReveals.setStartDelay(barWidthDuration + 200);

        animShowReveals.start();
    }
}
