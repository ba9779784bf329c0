/*
 * Same cubic fade-in as its parent, but capped at alpha 0.7 instead of 1.
 */
package com.melnovio.theme.personalized.home.livewallpaper.confetti.fade;

import android.support.annotation.Keep;

@Keep
public class CubicEaseInDimmed extends CubicEaseIn {

    @Override
    protected float getMaxAlpha() {
        return 0.7f;
    }
}
