/*
 * Per-frame update for a child's animation. The animated fraction mixes the start and end
 * translation and scale held in a shared CellLayout.ChildAnimationState, which the companion
 * repeat listener rewrites between cycles.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.ValueAnimator;

final class CellLayout$ChildAnimationState$1 implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout.ChildAnimationState state;

    CellLayout$ChildAnimationState$1(CellLayout.ChildAnimationState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Update the view's position and scale
        final float percent = (Float) animation.getAnimatedValue();
        // On iteration 0 after a reset, the position snaps to the end values, while the scale
        // below still uses the raw fraction. For example, fraction 0.25 with startX 0 and endX 40
        // gives x = 10, or 40 when snapped.
        final float percentFinal = (state.iteration == 0 && state.reset) ? 1f : percent;
        final float percentInitial = (1 - percentFinal);
        final float x = (percentInitial * state.startX) + (percentFinal * state.endX);
        final float y = (percentInitial * state.startY) + (percentFinal * state.endY);
        state.view.setTranslationX(x);
        state.view.setTranslationY(y);
        // Scale example: fraction 0.5 between a start of 1.0 and an end of 0.9 gives 0.95.
        final float scale = (percent * state.endScale) + ((1 - percent) * state.startScale);
        state.view.setScaleX(scale);
        state.view.setScaleY(scale);
    }
}
