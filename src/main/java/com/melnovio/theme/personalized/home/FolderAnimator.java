package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a folder page by the drag offset and back; a finished drag (onDragEnd) ends a slide in
 * progress at once.
 */
public final class FolderAnimator {
    private AnimatorSet running;

    public void animate(final View page, int deltaX, int deltaY, final Runnable onEnd) {
        if (running != null) {
            running.end();
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                ObjectAnimator.ofFloat(page, View.TRANSLATION_X, 0f, deltaX).setDuration(150L),
                ObjectAnimator.ofFloat(page, View.TRANSLATION_X, deltaX, 0f).setDuration(150L));
        page.setTranslationY(deltaY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                page.setTranslationY(0f);
                running = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        running = set;
        set.start();
    }

    public void handleEvent(String event) {
        if ("onDragEnd".equals(event) && running != null) {
            running.end();
        }
    }
}
