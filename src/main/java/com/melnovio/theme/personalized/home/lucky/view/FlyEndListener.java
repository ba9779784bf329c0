package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

/**
 * The flown toy has landed: the overlay goes and its place in the list shows the toy.
 */
public final class FlyEndListener extends AnimatorEndListener {
    private final CollectionView view;
    private final ViewGroup container;

    public FlyEndListener(CollectionView view, ViewGroup container) {
        this.view = view;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeView(container);
        view.adapter.notifyDataSetChanged();
    }
}
