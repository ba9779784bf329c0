package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * A view's property animation as an Animator, so it can play in an AnimatorSet: the alpha and
 * translation-y values set here are reached from the view's values at the start, optionally on a
 * hardware layer.
 */
public class ViewAnimatorWrapper extends ValueAnimator {
    private final View view;
    private float toAlpha = Float.NaN;
    private float toTranslationY = Float.NaN;
    private float fromAlpha;
    private float fromTranslationY;
    private boolean withLayer;
    private int previousLayerType;

    public ViewAnimatorWrapper(View view) {
        this.view = view;
        setFloatValues(0f, 1f);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fromAlpha = ViewAnimatorWrapper.this.view.getAlpha();
                fromTranslationY = ViewAnimatorWrapper.this.view.getTranslationY();
                if (withLayer) {
                    previousLayerType = ViewAnimatorWrapper.this.view.getLayerType();
                    ViewAnimatorWrapper.this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (withLayer) {
                    ViewAnimatorWrapper.this.view.setLayerType(previousLayerType, null);
                }
            }
        });
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (!Float.isNaN(toAlpha)) {
                    ViewAnimatorWrapper.this.view.setAlpha(fromAlpha + (toAlpha - fromAlpha) * fraction);
                }
                if (!Float.isNaN(toTranslationY)) {
                    ViewAnimatorWrapper.this.view.setTranslationY(
                            fromTranslationY + (toTranslationY - fromTranslationY) * fraction);
                }
            }
        });
    }

    public ViewAnimatorWrapper alpha(float value) {
        toAlpha = value;
        return this;
    }

    public ViewAnimatorWrapper translationY(float value) {
        toTranslationY = value;
        return this;
    }

    public ViewAnimatorWrapper withLayer() {
        withLayer = true;
        return this;
    }

    @Override
    public ViewAnimatorWrapper setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
}
