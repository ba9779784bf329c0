/*
 * Fades the layout's animatedView to full transparency over 320 ms when run; visibility is left
 * unchanged, so the view stays laid out.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

public final class FadeOutRunnable2 implements Runnable {
    private final CommonSetAsDefaultLayout layout;

    public FadeOutRunnable2(CommonSetAsDefaultLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.animatedView.animate().alpha(0.0F).setDuration(320L).start();
    }
}
