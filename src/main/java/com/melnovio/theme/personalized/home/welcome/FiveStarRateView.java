/*
 * Rating prompt whose two buttons are wired in onFinishInflate, one to a dismiss listener and one
 * to an open listener. finishRating closes it in one of two ways: it fades ratingView out over 800
 * ms, pausing the AnimationControl first and releasing it when the fade ends, or it pauses and
 * releases immediately. In both paths pause comes before release, and without a listener the
 * animated path still fades.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.FiveStarRateDismissListener;
import com.melnovio.theme.personalized.home.FiveStarRateOpenListener;
import com.melnovio.theme.personalized.home.R;

public class FiveStarRateView extends RelativeLayout {
  /**
   * The content that finishRating(true) fades out.
   */
  View ratingView;
  private AnimationControl dismissListener;

  public void setOnDismissListener(AnimationControl listener) {
    this.dismissListener = listener;
  }

  public FiveStarRateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.ratingView = this.findViewById(R.id.in);
    FiveStarRateDismissListener dismissClickListener = new FiveStarRateDismissListener(this);
    this.findViewById(R.id.tz).setOnClickListener(dismissClickListener);
    FiveStarRateOpenListener openClickListener = new FiveStarRateOpenListener(this);
    this.findViewById(R.id.ald).setOnClickListener(openClickListener);
  }

  public final void finishRating(boolean animate) {
    if (animate) {
      if (this.dismissListener != null) {
        this.dismissListener.pause();
      }

      // The fade still runs when no dismiss listener is set; only the pause and release calls are
      // skipped.
      ViewPropertyAnimator fadeAnimator = this.ratingView.animate().alpha(0.0F).setDuration(800L);
      AnimatorEndListener endListener = new AnimatorEndListener() {
        @Override
        public final void onAnimationEnd(Animator animator) {
          if (FiveStarRateView.this.dismissListener != null) {
            FiveStarRateView.this.dismissListener.release();
          }

        }
      };
      fadeAnimator.setListener(endListener).start();
    } else if (this.dismissListener != null) {
      this.dismissListener.pause();
      this.dismissListener.release();
    }

  }

}
