/*
 * Fade interpolator returning 1 - sin(π/2·√t), falling from 1 at t=0 to 0 at t=1, steeply at
 * first: t=0.25 gives 1 - sin(π/4) ≈ 0.29.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class BombOut implements Interpolator {
    public BombOut() {
    }

    @Override
    public float getInterpolation(float input) {
        return 1.0F - (float)Math.sin(1.5707963267948966D * Math.sqrt(input));
    }
}
