package com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer;

import android.animation.ValueAnimator;

/** Moves the drawer's content with the drop animation of its handle tap. */
public final class SlidingDrawer$8 implements ValueAnimator.AnimatorUpdateListener {
    private final SlidingDrawer drawer;

    public SlidingDrawer$8(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawer.setOffset((Float) animation.getAnimatedValue());
    }
}
