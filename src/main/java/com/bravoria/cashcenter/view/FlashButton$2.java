package com.bravoria.cashcenter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stops the flash at the next cycle once the button's flashing flag has been cleared.
 */
public final class FlashButton$2 extends AnimatorListenerAdapter {
    private final FlashButton button;

    public FlashButton$2(FlashButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (!button.flashing) {
            animation.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.flashOffset = -1f;
        button.invalidate();
    }
}
