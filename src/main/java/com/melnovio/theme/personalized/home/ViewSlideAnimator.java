package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Runs a two-part slide over several views. Each view moves to -translationEnd while fading out;
 * SlideInRunnable2 runs after duration, and endRun after twice duration.
 */
public final class ViewSlideAnimator {
    public static void slideOutViews(float translationEnd, long duration, Runnable afterRun, Runnable endRun, View... views) {
        for (View view : views) {
            view.animate().cancel();
            view.animate().translationX(-translationEnd).alpha(0.0f).setDuration(duration).start();
        }
        // Both callbacks are posted on views[0], so views must not be empty. With duration 200,
        // the slide-in starts at 200 ms and endRun runs at 400 ms.
        views[0].postDelayed(new SlideInRunnable2(afterRun, views, translationEnd, duration), duration);
        views[0].postDelayed(new NullSafeRunnable(endRun), 2 * duration);
    }
}
