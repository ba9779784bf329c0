/*
 * Animator update listener that sets the height of a cleaner row's background to each animated
 * integer value, which grows or shrinks the row's card.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public final class ContentHeightListener implements ValueAnimator.AnimatorUpdateListener {
  final CleanerItemView itemView;

  public ContentHeightListener(CleanerItemView itemView) {
    this.itemView = itemView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.backgroundView.getLayoutParams();
    // The animator must produce Integer values, because the unboxing cast fails on any other type.
    params.height = (Integer) animation.getAnimatedValue();
    itemView.backgroundView.setLayoutParams(params);
  }
}
