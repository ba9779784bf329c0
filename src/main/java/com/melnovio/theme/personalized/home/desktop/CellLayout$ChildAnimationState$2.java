/*
 * Restores a child's starting point each time its animation repeats, so later cycles begin from
 * zero translation at the layout's child scale.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CellLayout$ChildAnimationState$2 extends AnimatorListenerAdapter {
    final CellLayout.ChildAnimationState state;

    CellLayout$ChildAnimationState$2(CellLayout.ChildAnimationState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Set us back to the initial state
        state.startX = state.startY = 0f;
        state.startScale = state.cellLayout.getChildrenScale();
        // Sets the flag the update listener checks before it snaps the position to the end values.
        state.reset = true;
    }
}
