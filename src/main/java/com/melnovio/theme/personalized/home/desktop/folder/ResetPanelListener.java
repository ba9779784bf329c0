/*
 * Close-animation end handler that hides the picker and re-enables clicks. It then returns the
 * panel to its stored pivot and to unit scale, undoing whatever scale the animation left, so the
 * next show starts unscaled.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetPanelListener extends AnimatorListenerAdapter {
    final AddShortcutsToFolderView view;

    ResetPanelListener(AddShortcutsToFolderView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.hide();
        view.interactive = true;
        view.panel.setPivotX(view.pivotX);
        view.panel.setPivotY(view.pivotY);
        view.panel.setScaleX(1);
        view.panel.setScaleY(1);
    }
}
