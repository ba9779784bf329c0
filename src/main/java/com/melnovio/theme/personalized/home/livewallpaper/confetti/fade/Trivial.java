/*
 * Constant interpolator that returns 1 for every input, so nothing fades or scales.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class Trivial implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1;
    }
}
