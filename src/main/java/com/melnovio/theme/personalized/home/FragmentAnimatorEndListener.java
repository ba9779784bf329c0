/*
 * Ends an Animator-driven fragment transition. It releases the view from the container's
 * transition and, when the fragment's animator is done, moves the fragment to its state after
 * animating.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

final class FragmentAnimatorEndListener extends AnimatorListenerAdapter {
    final FragmentStateController manager;
    final ViewGroup container;
    final View view;
    final Fragment fragment;

    FragmentAnimatorEndListener(FragmentStateController manager, ViewGroup container, View view, Fragment fragment) {
        this.manager = manager;
        this.container = container;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.container.endViewTransition(this.view);
        Animator previousAnimator = this.fragment.getAnimator();
        this.fragment.setAnimator(null);
        // The state change needs both a stored animator, cleared just above so a second call finds
        // none, and a view already gone from the container, which gives an index below 0.
        if (previousAnimator != null && this.container.indexOfChild(this.view) < 0) {
            this.manager.changeFragmentState(this.fragment, this.fragment.getStateAfterAnimating(), 0, 0, false);
        }

    }
}
