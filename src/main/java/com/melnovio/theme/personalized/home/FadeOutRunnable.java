/*
 * Runnable that fades the holder's game icon over 280 ms, always starting from fully opaque,
 * whatever its alpha was before.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;

final class FadeOutRunnable implements Runnable {
    private final BaseGameHolder page;

    @Override
    public final void run() {
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(this.page.gameIcon, "alpha", 1.0f, 0.0f);
        fadeOutAnim.setDuration(280);
        fadeOutAnim.start();
    }

    FadeOutRunnable(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
