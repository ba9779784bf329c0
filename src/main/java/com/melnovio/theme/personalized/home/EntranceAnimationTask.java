/*
 * Runnable that starts the battery card's entrance: a 500 ms fade-in of the visible text block, a
 * spark that rises 10 dp into place while fading in, then staggered pulses of three icons, and at
 * 2500 ms a spark fade-out whose end dismisses the card.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

final class EntranceAnimationTask implements Runnable {
    private final BatteryDoneCard page;

    EntranceAnimationTask(BatteryDoneCard page) {
        this.page = page;
    }

    @Override
    public void run() {
        BatteryDoneCard card = this.page;
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.setDuration(500L);
        alphaAnim.addUpdateListener(new PrimaryAlphaUpdater(card));
        alphaAnim.start();

        card.sparkIcon.setVisibility(View.VISIBLE);
        final int slideDistance = DisplayUtils2.dpToPx((float) 10);
        // The value runs from the pixel distance down to 0; SparkFadeUpdater turns it into both
        // the spark's offset and its alpha.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(
                new float[]{(float) slideDistance, 0.0f});
        scaleAnim.setDuration(500L);
        scaleAnim.setInterpolator(new EaseOutInterpolator());
        scaleAnim.addUpdateListener(new SparkFadeUpdater(card, slideDistance));
        scaleAnim.addListener(new SparkBounceListener(card));
        scaleAnim.start();

        // The pulses start 150, 230 and 310 ms after this run, 80 ms apart.
        card.handler.postDelayed(new PulseMainIconTask(card), 150L);
        card.handler.postDelayed(new PulseSecondIconTask(card), 230L);
        card.handler.postDelayed(new PulseBadgeTask(card), 310L);

        FinishOnEndListener endListener = new FinishOnEndListener(card);
        // 2500 ms after this run, which itself runs 200 ms after attach, so the fade starts about
        // 2.7 s after attach.
        card.handler.postDelayed(new FadeOutSparkTask(card, endListener), 2500L);
    }
}
