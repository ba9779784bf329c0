/*
 * Animator listener tied to a CommonChooseWallpaperLayout whose end callback has an empty body and
 * does not call the superclass version, so attaching it adds no action when an animation ends.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class CommonChooseWallpaperLayout$9 extends AnimatorEndListener {
    final CommonChooseWallpaperLayout layout;

    public CommonChooseWallpaperLayout$9(CommonChooseWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }
}
