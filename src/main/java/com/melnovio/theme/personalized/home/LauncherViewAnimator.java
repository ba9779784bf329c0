package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/** Animates a view's alpha and translation (like view.animate(), but as an Animator to play in a set). */
public final class LauncherViewAnimator extends ValueAnimator {

    private final View view;
    private float startAlpha;
    private float endAlpha = Float.NaN;
    private float startTranslationY;
    private float endTranslationY = Float.NaN;

    public LauncherViewAnimator(View view) {
        this.view = view;
        setFloatValues(0f, 1f);
        addUpdateListener(animation -> {
            float p = animation.getAnimatedFraction();
            if (!Float.isNaN(endAlpha)) {
                view.setAlpha(startAlpha + (endAlpha - startAlpha) * p);
            }
            if (!Float.isNaN(endTranslationY)) {
                view.setTranslationY(startTranslationY + (endTranslationY - startTranslationY) * p);
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                startAlpha = view.getAlpha();
                startTranslationY = view.getTranslationY();
            }
        });
    }

    public LauncherViewAnimator alpha(float alpha) {
        endAlpha = alpha;
        return this;
    }

    public LauncherViewAnimator translationY(float translationY) {
        endTranslationY = translationY;
        return this;
    }

    /** The view draws into a hardware layer while it animates. */
    public LauncherViewAnimator withLayer() {
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        return this;
    }
}
