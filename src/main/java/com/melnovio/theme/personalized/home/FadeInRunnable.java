/*
 * Fades the layout's animatedView in over 360 ms when run.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

public final class FadeInRunnable implements Runnable {
    private final CommonSetAsDefaultLayout layout;

    public FadeInRunnable(CommonSetAsDefaultLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Alpha is set to zero before the view is made visible, so it never flashes at its old
        // opacity first.
        this.layout.animatedView.setAlpha(0.0F);
        this.layout.animatedView.setVisibility(View.VISIBLE);
        this.layout.animatedView.animate().alpha(1.0F).setDuration(360L).start();
    }
}
