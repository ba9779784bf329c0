/*
 * Ends TooltipPopup's hide animation. It blocks touches while the animation runs, then restores
 * the content, drops the anchor, removes the popup through hideSuper and runs the one-shot
 * hideEndAction.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class HideEndListener extends AnimatorEndListener {

    final TooltipPopup owner;

    HideEndListener(final TooltipPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        owner.interactive = false;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        owner.interactive = true;
        // Scale and alpha go back to 1 so the content is not left shrunk and transparent when
        // shown again.
        owner.contentView.setScaleX(1f);
        owner.contentView.setScaleY(1f);
        owner.contentView.setAlpha(1f);
        owner.anchorView = null;
        owner.hideSuper();
        if (owner.hideEndAction != null) {
            owner.hideEndAction.run();
            // Cleared after running, so the action fires once per hide.
            owner.hideEndAction = null;
        }
    }
}
