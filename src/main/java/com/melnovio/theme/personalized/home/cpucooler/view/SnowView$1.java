package com.melnovio.theme.personalized.home.cpucooler.view;

import android.animation.ValueAnimator;

public final class SnowView$1 implements ValueAnimator.AnimatorUpdateListener
{

    final SnowView view;

    public SnowView$1(SnowView snowView)
    {
        super();
        view = snowView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        //animation progress [0,1]
        float fraction = valueAnimator.getAnimatedFraction();
        //center circle opacity animation during first 3% duration
        float alpha = fraction > 0.03f ? 1 : fraction / 0.03f;
        //update animation parameters based on progress
        view.updateFrame(fraction);
        //set opacity
        view.centerPaint.setAlpha((int) (alpha * 255));
        //trigger redraw
        view.invalidate();
    }
}
