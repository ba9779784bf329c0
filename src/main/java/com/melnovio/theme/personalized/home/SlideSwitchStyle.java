/*
 * Switches views with a 500 ms horizontal slide. The outgoing view moves left by the container's
 * measured width and is removed when it finishes, while the incoming view starts one width to the
 * right and moves to 0, and the completion runnable runs when it arrives.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class SlideSwitchStyle implements SwitchStrategy {
  SlideSwitchStyle() {
  }

  @Override
  public final void switchView(final AdView2 adView, final View outView, View inView, final Runnable runnable) {
    if (outView != null) {
      outView.animate().translationX(-adView.getMeasuredWidth()).setDuration(500L).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
              adView.removeView(outView);
            }
          }).start();
    }
    // inView must be non-null. If the container has a measured width of 0, both moves cover no
    // distance.
    inView.setTranslationX(adView.getMeasuredWidth());
    final ViewPropertyAnimator animator = inView.animate();
    animator.translationX(0.0F).setDuration(500L).setListener(new AnimatorListenerAdapter() {
          @Override
          public final void onAnimationEnd(Animator animator2) {
            super.onAnimationEnd(animator2);
            runnable.run();
            // The listener is cleared because View.animate() hands back the same
            // ViewPropertyAnimator on later calls, which would otherwise fire this callback again.
            animator.setListener(null);
          }

          // A cancelled slide only clears the listener; the completion runnable is not run.
          @Override
          public final void onAnimationCancel(Animator animator2) {
            animator.setListener(null);
          }
        }).start();
  }
}
