package com.melnovio.theme.personalized.home.applock.settings;

import android.view.animation.Animation;

/**
 * Clears the PIN indicator once the shake finishes, after both PIN and pattern errors.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    final IdentityFloatWindow window;

    AnimationEndListener(IdentityFloatWindow identityFloatWindow) {
        this.window = identityFloatWindow;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.window.pinIndicator.resetAfterDelay();
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
