/*
 * Repeat listener that counts cycles of the overlay's own animator into loopCount; repeats
 * reported by any other animator it is attached to are ignored after the superclass call.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

final class CommonIconHighlightOverlay$3 extends AnimatorEndListener {
    final CommonIconHighlightOverlay overlay;

    CommonIconHighlightOverlay$3(CommonIconHighlightOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        if (overlay.animator == animation) {
            overlay.loopCount++;
        }
    }
}
