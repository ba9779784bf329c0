/*
 * Runs the CPU card's entrance once the card is attached. The headline shown depends on
 * showTemperature. Two tracks then run in parallel: the delayed row animator, and a sequence that
 * scales scaleView in and then moves the content view, ending in CpuDoneAnimationEndListener,
 * which dismisses the card.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

final class CpuDoneStartRunnable implements Runnable {
    private final CpuCoolerDoneCard card;

    CpuDoneStartRunnable(CpuCoolerDoneCard card) {
        this.card = card;
    }

    @Override public final void run() {
        if (card.showTemperature) {
            // The value from randomCount is treated as a Celsius count of degrees cooled.
            int celsius = TemperatureManager.getInstance().randomCount();
            float temp;
            String unit;
            String tempString;
            boolean isFahrenheit = TemperatureUnitHelper.isFahrenheit();

            if (isFahrenheit) {
                // The degrees cooled are a difference: 1 °C of it is 1.8 °F (no 32 °F offset).
                temp = celsius * 1.8f;
                unit = "°F";
                // String.format here uses the default locale, so the decimal separator can be a
                // comma. E.g. 5 becomes 9.0°F or 9,0°F.
                tempString = String.format("%.1f", temp) + unit;
            } else {
                unit = "°C";
                // Celsius shows the integer with no decimals, e.g. 5°C.
                tempString = String.valueOf(celsius) + unit;
            }
            card.tempValueText.setText(tempString);
            card.animateScaleIn(card.tempCardView);
        } else {
            card.animateScaleIn(card.titleText);
        }

        // No interpolator is set, so the animator's default applies. It starts 700 ms after this
        // run, alongside the scale-then-move sequence.
        ValueAnimator rowAnimator = ValueAnimator.ofFloat(0, 1f);
        rowAnimator.addUpdateListener(new CpuDoneRowRotateListener(card));
        rowAnimator.addListener(new CpuDoneRowStartListener(card));
        rowAnimator.setDuration(card.rowAnimDuration);
        rowAnimator.setStartDelay(700);
        rowAnimator.start();

        AnimatorEndListener endListener = new CpuDoneAnimationEndListener(card);
        // Resets scaleView to invisible size before showing it, matching what
        // CpuDoneFadeInListener then grows back to 1.
        card.scaleView.setScaleX(0);
        card.scaleView.setScaleY(0);
        card.scaleView.setAlpha(0);
        card.scaleView.setVisibility(View.VISIBLE);
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 1f);
        scaleAnimator.setDuration(360);
        scaleAnimator.setInterpolator(card.interpolator);
        scaleAnimator.addUpdateListener(new CpuDoneFadeInListener(card));

        float translationY = card.contentView.getTranslationY();
        // The listener is given targetY as its start and the current offset as its end, so the
        // content moves from its current offset to 0.6 of its height. E.g. height 500 and offset 0
        // end at 300.
        float targetY = 0.6f * card.contentView.getHeight();
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(0, 1f);
        translateAnimator.setDuration(card.rowAnimDuration).setInterpolator(new LinearInterpolator());
        translateAnimator.addUpdateListener(new CpuDoneTranslateListener(card, targetY, translationY));
        translateAnimator.addListener(endListener);

        AnimatorSet sequentialSet = new AnimatorSet();
        // The 360 ms scale runs first, then the 1280 ms move, so the dismiss check happens about
        // 1640 ms after this run.
        sequentialSet.playSequentially(scaleAnimator, translateAnimator);
        sequentialSet.start();
    }
}
