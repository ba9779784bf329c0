/*
 * Fade that eases in cubically over the first 20% of the time, holds at 1 until 60%, then falls
 * linearly to 0 at t=1.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class InThenOut implements Interpolator {
    public InThenOut() {
    }

    @Override
    public float getInterpolation(float input) {
        float fadePortion = 0.2F;
        float fadePortionEnd = 0.6F;
        if(input < fadePortion) {
            float x = (fadePortion - input) / fadePortion;
            return 1.0F - x * (x * x);
        } else {
            // Linear fade over the last 40%: t=0.8 gives 1 - 0.2/0.4 = 0.5; an input of 1 or more
            // returns 0.
            return input < fadePortionEnd?1.0F:(input < 1.0F?1.0F - (input - fadePortionEnd) / (1.0F - fadePortionEnd):0.0F);
        }
    }
}
