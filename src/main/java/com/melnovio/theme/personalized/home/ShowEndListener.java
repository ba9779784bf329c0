/*
 * Holds TooltipPopup's interactive flag false while the show animation runs and sets it true at
 * the end, so isTouchable rejects touches during the reveal.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class ShowEndListener extends AnimatorEndListener {

    final TooltipPopup owner;

    ShowEndListener(final TooltipPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        owner.interactive = true;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        owner.interactive = false;
    }
}
