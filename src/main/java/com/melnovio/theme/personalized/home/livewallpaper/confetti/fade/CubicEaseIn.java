/*
 * Fade interpolator that rises from 0 to a peak alpha along a cubic curve over the first fraction
 * of the animation, then holds at the peak. Subclasses override getMaxAlpha and
 * getEaseInDurationFraction, which are read on every call.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class CubicEaseIn implements Interpolator {
    public CubicEaseIn() {
    }

    protected float getMaxAlpha() {
        return 1.0F;
    }

    protected float getEaseInDurationFraction() {
        return 0.2F;
    }

    @Override
    public float getInterpolation(float input) {
        float fadeAlpha = this.getMaxAlpha();
        float fadePortion = this.getEaseInDurationFraction();
        if(input < fadePortion) {
            // x is the share of the ease-in window still left, 1 at t=0 and 0 at its end; with 0.2
            // and t=0.1, x=0.5 and the result is 1·(1-0.125)=0.875.
            float x = (fadePortion - input) / fadePortion;
            return fadeAlpha * (1.0F - x * (x * x));
        } else {
            return fadeAlpha;
        }
    }
}
