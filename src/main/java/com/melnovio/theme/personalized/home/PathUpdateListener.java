/*
 * Maps each animator tick to a point along the follower's path and reports that point, scaled, to
 * the follower's listener.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final PathFollower follower;

    PathUpdateListener(PathFollower follower) {
        this.follower = follower;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animVal = (Float) animation.getAnimatedValue();
        // With cycleCount 4, repeatCount 1 and an animated value of 0.5, progress is 0.5 / 4 + 1 /
        // 4 = 0.375, so the whole path is spread over cycleCount repeats.
        float cycleFraction = animVal / follower.cycleCount;
        float currentCycleIndex = (float) follower.repeatCount / follower.cycleCount;
        follower.progress = cycleFraction + currentCycleIndex;
        float distance = follower.pathLength * follower.progress;
        // Overwrites the follower's shared position and tangent arrays with the new point.
        follower.pathMeasure.getPosTan(distance, follower.position, follower.tangent);
        
        if (follower.listener != null) {
            follower.listener.onPositionChanged(follower.position[0] * follower.scaleX, follower.position[1] * follower.scaleY);
        }
    }
}
