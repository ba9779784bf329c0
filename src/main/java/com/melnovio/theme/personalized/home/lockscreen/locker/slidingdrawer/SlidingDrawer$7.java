package com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer;

import android.animation.ValueAnimator;

/** Moves the drawer's content with the lift animation of its handle tap. */
public final class SlidingDrawer$7 implements ValueAnimator.AnimatorUpdateListener {
    private final SlidingDrawer drawer;

    public SlidingDrawer$7(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawer.setOffset((Float) animation.getAnimatedValue());
    }
}
