/*
 * Counts animator repeats on the follower, which the update listener uses to move progress into
 * the next part of the path.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RepeatListener extends AnimatorListenerAdapter {
    
    final PathFollower follower;

    RepeatListener(PathFollower follower) {
        this.follower = follower;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        follower.repeatCount++;
    }
}
