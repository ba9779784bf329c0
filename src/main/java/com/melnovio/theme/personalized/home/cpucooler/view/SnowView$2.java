/*
 * Listener for a SnowView animation that makes the view visible when the animation starts and, at
 * the end, runs its stored Runnable only when non-null, which the constructor always sets to null.
 */
package com.melnovio.theme.personalized.home.cpucooler.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SnowView$2 extends AnimatorListenerAdapter
{

    final SnowView view;
    final Runnable runnable;

    public SnowView$2(SnowView snowView)
    {
        super();
        view = snowView;
        runnable = null;
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        if (runnable != null)
        {
            runnable.run();
        }
    }
}
