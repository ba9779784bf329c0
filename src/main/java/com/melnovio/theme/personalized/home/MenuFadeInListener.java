/*
 * Fades in a menu panel as a ValueAnimator runs. On each frame it scales the view vertically by
 * the animated value, sets the view's alpha to (value - 0.2) / 0.8, and sets the panel's content
 * alpha to the animated fraction. Frames before the animator has started, or while the panel has
 * no contentView, change nothing.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.MenuPanel;

public final class MenuFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final MenuPanel panel;

    public MenuFadeInListener(MenuPanel menuPanel, View view) {
        this.panel = menuPanel;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        MenuPanel menuPanel = this.panel;
        View view = this.view;
        if (valueAnimator.isStarted() && menuPanel.contentView != null) {
            // For example, a value of 0.6 gives alpha 0.5, and 0.2 gives 0.
            view.setAlpha((((Float) valueAnimator.getAnimatedValue()).floatValue() - 0.2f) / 0.8f);
            view.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            menuPanel.contentView.setAlpha(valueAnimator.getAnimatedFraction());
        }
    }
}
