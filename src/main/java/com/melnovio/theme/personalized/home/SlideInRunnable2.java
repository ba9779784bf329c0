package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Second half of a slide transition. It runs afterRun, then sets each view to offsetX at full
 * transparency and animates it back to rest and full opacity over duration.
 */
final class SlideInRunnable2 implements Runnable {
    private final Runnable afterRun;
    private final View[] views;
    private final float offsetX;
    private final long duration;

    @Override
    public final void run() {
        Runnable action = this.afterRun;
        View[] views = this.views;
        float start = this.offsetX;
        long between = this.duration;
        // Runs before the views move, so whatever it changes happens while ViewSlideAnimator has
        // them faded out. It is called without a null check.
        action.run();
        for (View view : views) {
            // Cancelling first stops a running animation from overwriting the new start position.
            view.animate().cancel();
            view.setTranslationX(start);
            view.setAlpha(0.0f);
            view.animate().translationX(0.0f).alpha(1.0f).setDuration(between).start();
        }
    }

    SlideInRunnable2(Runnable afterRun, View[] views, float offsetX, long duration) {
        this.afterRun = afterRun;
        this.views = views;
        this.offsetX = offsetX;
        this.duration = duration;
    }
}
