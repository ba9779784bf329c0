/*
 * Cleaner row that animates by fading its background between white and light grey and can slide to
 * a new vertical position. Each animator recolours the same mutated background drawable inherited
 * from CleanerItemView. Content widths are randomised once at construction.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ColorFadeItemView extends CleanerItemView {
  public ColorFadeItemView(Context context, int icon) {
    super(context, icon);
    // Each row gets its own random bar lengths as soon as it is built.
    scaleContentWidths();
  }

  @Override
  public final Animator createAnimator(int toHeight, int duration) {
    ValueAnimator colorFadeAnimator = createColorFadeAnimator(255, 200);
    colorFadeAnimator.setDuration(500);
    return colorFadeAnimator;
  }

  /**
   * Restores the background from gray 200 to 255 in 200 ms, then slides y from its value at call
   * time to destinationY in 300 ms, for 500 ms in all. Moving the view before the set starts
   * leaves the slide using the older start position.
   */
  public final Animator createSlideAnimator(float destinationY) {
    ValueAnimator colorFadeAnimator = createColorFadeAnimator(200, 255);
    colorFadeAnimator.setDuration(200);

    ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "y", this.getY(), destinationY);
    slideAnimator.setDuration(300);
    slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    AnimatorSet set = new AnimatorSet();
    set.playSequentially(colorFadeAnimator, slideAnimator);
    return set;
  }

  private ValueAnimator createColorFadeAnimator(int startGray, int endGray) {
    // Mutated again here, so the recolouring stays on this row's drawable even if the background
    // was replaced.
    final GradientDrawable finalBackground = (GradientDrawable) backgroundView.getBackground().mutate();
    finalBackground.setCornerRadius(getResources().getDimension(R.dimen.ml));
    ValueAnimator colorFadeAnimator = ValueAnimator.ofInt(startGray, endGray);
    colorFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        int gray = (Integer) animation.getAnimatedValue();
        finalBackground.setColor(Color.rgb(gray, gray, gray));
      }
    });
    return colorFadeAnimator;
  }
}
