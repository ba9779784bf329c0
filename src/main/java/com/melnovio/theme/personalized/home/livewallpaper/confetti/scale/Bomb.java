/*
 * Scale interpolator sin(π/2·√t), rising quickly from 0 to 1: t=0.25 gives about 0.71. BombOut
 * returns exactly one minus this value.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.scale;

import android.support.annotation.Keep;
import android.view.animation.Interpolator;

@Keep
public class Bomb implements Interpolator {
    public Bomb() {
    }

    @Override
    public float getInterpolation(float input) {
        return (float)Math.sin(1.5707963267948966D * Math.sqrt((double)input));
    }
}
