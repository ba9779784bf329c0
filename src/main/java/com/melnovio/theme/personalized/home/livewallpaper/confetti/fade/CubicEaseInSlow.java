/*
 * Same cubic fade-in, stretched so full alpha arrives at 80% of the animation.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;

@Keep
public class CubicEaseInSlow extends CubicEaseIn {

    @Override
    protected float getEaseInDurationFraction() {
        return 0.8F;
    }
}
