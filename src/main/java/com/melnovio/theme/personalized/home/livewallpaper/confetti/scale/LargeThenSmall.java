/*
 * Scale interpolator that grows cubically to full size over the first 20% of the time, stays at 1
 * until 90%, then shrinks linearly to 0 over the last 10%.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.scale;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class LargeThenSmall implements Interpolator {
    public LargeThenSmall() {
    }

    @Override
    public float getInterpolation(float input) {
        float fullScaleEndPortion = 0.2F;
        float scaleDownStart = 0.9F;
        float scaleDownPortion = 1.0F - scaleDownStart;
        if(input < fullScaleEndPortion) {
            float x = (fullScaleEndPortion - input) / fullScaleEndPortion;
            return 1.0F - x * (x * x);
        } else {
            // The shrink divides by scaleDownPortion (0.1): t=0.95 gives 1 - 0.05/0.1 = 0.5, and t
            // of 1 or more gives 0.
            return input < scaleDownStart?1.0F:(input < 1.0F?1.0F - (input - scaleDownStart) / scaleDownPortion:0.0F);
        }
    }
}
