package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.MenuPanel;

/**
 * Fades out a menu panel as a ValueAnimator runs. The view is scaled and faded by the animated
 * value exactly as in MenuFadeInListener, but the panel's content alpha falls as the fraction
 * rises. Frames before the animator has started, or while the panel has no contentView, change
 * nothing.
 */
public final class MenuFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final MenuPanel panel;

    public MenuFadeOutListener(MenuPanel menuPanel, View view) {
        this.panel = menuPanel;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        MenuPanel menuPanel = this.panel;
        View view = this.view;
        if (valueAnimator.isStarted() && menuPanel.contentView != null) {
            view.setAlpha((((Float) valueAnimator.getAnimatedValue()).floatValue() - 0.2f) / 0.8f);
            view.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            // For example, a fraction of 0.25 gives content alpha 0.75.
            menuPanel.contentView.setAlpha(1.0f - valueAnimator.getAnimatedFraction());
        }
    }
}
