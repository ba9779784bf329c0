/*
 * Animation listener for a fragment view inside a container; it keeps the manager, container and
 * fragment that FragmentAnimEndRunnable reads.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class FragmentAnimListener extends FragmentStateController.AnimationListenerBase {
    final FragmentStateController manager;
    final ViewGroup container;
    final Fragment fragment;

    FragmentAnimListener(FragmentStateController manager, Animation.AnimationListener listener, ViewGroup container, Fragment fragment) {
        super(listener, (byte)0);
        this.manager = manager;
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // The runnable is posted to the container instead of run now, so the state change happens
        // after the current animation callback returns.
        this.container.post(new FragmentAnimEndRunnable(this));
    }
}
