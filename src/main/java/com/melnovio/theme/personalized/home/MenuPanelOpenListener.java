/*
 * Per-frame listener that passes the animated fraction to the panel content's updateOverlayAlpha
 * with true, the branch that maps fraction f to alpha f × 255, so 0.4 gives 102. Frames before
 * start or without content are skipped.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.desktop.MenuPanel;

public final class MenuPanelOpenListener implements ValueAnimator.AnimatorUpdateListener {
    private final MenuPanel panel;

    public MenuPanelOpenListener(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        MenuPanel menuPanel = this.panel;
        if (valueAnimator.isStarted() && menuPanel.contentView != null) {
            menuPanel.contentView.updateOverlayAlpha(valueAnimator.getAnimatedFraction(), true);
        }
    }
}
