/*
 * Swaps the guide's action button for its animation view and starts the animation, then queues
 * GuideFinishTask to run 1600 ms later.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.permission.RequestPermissionGuide;

public final class GuideAnimationStarter implements Runnable {
    private final RequestPermissionGuide guide;

    public GuideAnimationStarter(RequestPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        RequestPermissionGuide guide = this.guide;
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        guide.actionButton.setVisibility(View.INVISIBLE);
        guide.animationView.setVisibility(View.VISIBLE);
        guide.animationView.playAnimation();
        ThreadUtils.postDelayed(new GuideFinishTask(guide), 1600L);
    }
}
