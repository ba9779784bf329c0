/*
 * Close-animation end handler that hides and resets the picker, then restores its full alpha and
 * re-enables clicks so the next show starts from a normal state.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetAlphaListener extends AnimatorListenerAdapter {
    final AddShortcutsToFolderView view;

    ResetAlphaListener(AddShortcutsToFolderView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.hide();
        view.setAlpha(1);
        view.interactive = true;
    }
}
