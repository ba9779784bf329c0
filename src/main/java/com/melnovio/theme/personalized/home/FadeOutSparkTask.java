/*
 * Runnable that fades the battery card's spark icon from alpha 1 to 0 in 225 ms with the given end
 * listener; EntranceAnimationTask passes FinishOnEndListener, so the card is dismissed when the
 * fade ends.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;

final class FadeOutSparkTask implements Runnable {
    private final BatteryDoneCard page;
    private final AnimatorEndListener onEnd;

    FadeOutSparkTask(BatteryDoneCard page, AnimatorEndListener onEnd) {
        this.page = page;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        BatteryDoneCard card = this.page;
        AnimatorEndListener listener = this.onEnd;
        ObjectAnimator fade = ObjectAnimator.ofFloat(card.sparkIcon, "alpha",
                new float[]{1.0f, 0.0f});
        fade.setDuration(225L);
        fade.addListener(listener);
        fade.start();
    }
}
