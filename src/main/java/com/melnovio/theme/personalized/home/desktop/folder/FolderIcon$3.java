/*
 * Animator listener that raises the icon's mIsAnimatingOpen flag when the animation starts. It
 * lowers the flag when the animation ends and then runs val$onEnd if set. While the flag is up,
 * drawPreview paints only mDragItem.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FolderIcon$3 extends AnimatorListenerAdapter {
    final Runnable val$onEnd;
    final FolderIcon val$icon;

    public FolderIcon$3(FolderIcon folderIcon) {
        super();
        val$icon = folderIcon;
        val$onEnd = null;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        val$icon.mIsAnimatingOpen = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        val$icon.mIsAnimatingOpen = false;
        if (val$onEnd != null) {
            val$onEnd.run();
        }
    }
}
