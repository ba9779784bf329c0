package com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The drawer's content is back at its rest offset once the handle bounce ends. */
public final class SlidingDrawer$9 extends AnimatorListenerAdapter {
    private final SlidingDrawer drawer;
    private final float restOffset;

    public SlidingDrawer$9(SlidingDrawer drawer) {
        this.drawer = drawer;
        this.restOffset = drawer.offset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        drawer.setOffset(restOffset);
    }
}
