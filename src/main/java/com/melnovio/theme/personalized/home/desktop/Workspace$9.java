/*
 * Runnable that calls the launcher's postSpringLoadedOpen(true, 300) and then, only if animate is
 * set, runs a PostBindRunnable either at once or after the view's out animation ends.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.PostBindRunnable;
import com.melnovio.theme.personalized.home.ViewAnimations;

public final class Workspace$9 implements Runnable {
    public final Workspace workspace;

    final boolean animate;
    final AppInfo2 item;
    final View view;

    Workspace$9(Workspace workspace, boolean animate, AppInfo2 item, View view) {
        this.workspace = workspace;
        this.animate = animate;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void run() {
        this.workspace.launcher.postSpringLoadedOpen(true, 300);
        if (this.animate) {
            Runnable postBindRunnable = new PostBindRunnable(this, this.item, this.view);
            // Without a view or item, or for a placeholder item, nothing is animated and the
            // follow-up runs immediately.
            if (this.view == null || item == null || item.isPlaceholder()) {
                postBindRunnable.run();
                return;
            }
            Animator out = ViewAnimations.animateOut(this.view);
            // onAnimationEnd also fires after a cancel, so the follow-up runs even when the
            // animation is interrupted.
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    postBindRunnable.run();
                }
            });
            out.start();
        }
    }
}
