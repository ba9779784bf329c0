/*
 * Hides a fragment's view when the given Animator ends, after ending the container's view
 * transition.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

final class FragmentViewHideListener extends AnimatorListenerAdapter {
    final FragmentStateController manager;
    final ViewGroup container;
    final View view;
    final Fragment fragment;

    FragmentViewHideListener(FragmentStateController manager, ViewGroup container, View view, Fragment fragment) {
        this.manager = manager;
        this.container = container;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.container.endViewTransition(this.view);
        // The listener removes itself first so the same animator does not call back into it on a
        // later run.
        animator.removeListener(this);
        if (this.fragment.mView != null) {
            // 8 is View.GONE, so the hidden view also takes no layout space; a fragment whose view
            // is already null is skipped.
            this.fragment.mView.setVisibility(8);
        }

    }
}
