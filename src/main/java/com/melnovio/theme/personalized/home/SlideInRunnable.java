/*
 * Posted work that slides the theme-rate layout's content up from below into place. It attaches
 * the layout's own listener to the animator.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;
import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout$1;

public final class SlideInRunnable implements Runnable {

  private final ThemeRateLayout layout;

  @Override
  public final void run() {
    ThemeRateLayout layout = this.layout;
    // The height is read when this runs, so it must run after layout. For example, a height of 300
    // animates translationY from 300 to 0 over 200 ms, slowing as it ends.
    int height = layout.contentView.getHeight();
    ObjectAnimator slideAnimator =
        ObjectAnimator.ofFloat(layout.contentView, "translationY", height, 0);
    slideAnimator.addListener(new ThemeRateLayout$1(layout));
    slideAnimator.setDuration(200L);
    slideAnimator.setInterpolator(new DecelerateInterpolator());
    slideAnimator.start();
  }

  public SlideInRunnable(ThemeRateLayout layout) {
    this.layout = layout;
  }
}
