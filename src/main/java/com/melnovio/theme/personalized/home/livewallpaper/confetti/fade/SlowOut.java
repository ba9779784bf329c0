/*
 * Fade that holds at 1 until halfway, then returns 1 minus the eighth root of t: t=0.5 gives about
 * 0.08 and t=1 gives 0.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class SlowOut implements Interpolator {
    public SlowOut() {
    }

    @Override
    public float getInterpolation(float input) {
        return !(input < 0.5D)?1.0F - (float)Math.sqrt(Math.sqrt(Math.sqrt((double)input))):1.0F;
    }
}
