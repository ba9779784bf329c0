package com.melnovio.theme.personalized.home.moment.chimes;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorUtils;
import com.melnovio.theme.personalized.home.ChimeRingAnimator;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$1;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$2;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$3;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$4;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$5;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$6;
import com.melnovio.theme.personalized.home.ChimeRingAnimator$7;
import com.melnovio.theme.personalized.home.DisplayUtils2;

/**
 * Draws six dots, six sparks and a center circle, with positions, radii and paints read from the
 * ChimeRingAnimator model. Only the two-argument constructor creates the model, so a view built
 * with the one-argument constructor draws nothing and returns null from getCircleAnimations.
 */
public class CircleView extends View {

  private ChimeRingAnimator model;
  Integer pendingCircleColor;
  Integer pendingBombColor;

  public CircleView(Context context) {
    super(context);
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The dp sizes are converted to pixels once here and kept by the model.
    model = new ChimeRingAnimator(this,
        DisplayUtils2.dpToPx(70f), DisplayUtils2.dpToPx(70f),
        DisplayUtils2.dpToPx(14f), DisplayUtils2.dpToPx(38f));

    if (pendingCircleColor != null) {
      model.setColor(pendingCircleColor);
      pendingCircleColor = null;
    }

    if (pendingBombColor != null) {
      model.setHighlightColor(pendingBombColor);
      pendingBombColor = null;
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * The center circle is drawn last, so it sits above the dots and sparks.
   */
  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (model != null) {
      canvas.drawCircle(model.dot1X, model.dot1Y, model.dotRadius, model.dotPaint);
      canvas.drawCircle(model.dot2X, model.dot2Y, model.dotRadius, model.dotPaint);
      canvas.drawCircle(model.dot3X, model.dot3Y, model.dotRadius, model.dotPaint);
      canvas.drawCircle(model.dot4X, model.dot4Y, model.dotRadius, model.dotPaint);
      canvas.drawCircle(model.dot5X, model.dot5Y, model.dotRadius, model.dotPaint);
      canvas.drawCircle(model.dot6X, model.dot6Y, model.dotRadius, model.dotPaint);
      canvas.drawCircle(model.spark1X, model.spark1Y, model.sparkRadius, model.sparkPaint);
      canvas.drawCircle(model.spark2X, model.spark2Y, model.sparkRadius, model.sparkPaint);
      canvas.drawCircle(model.spark3X, model.spark3Y, model.sparkRadius, model.sparkPaint);
      canvas.drawCircle(model.spark4X, model.spark4Y, model.sparkRadius, model.sparkPaint);
      canvas.drawCircle(model.spark5X, model.spark5Y, model.sparkRadius, model.sparkPaint);
      canvas.drawCircle(model.spark6X, model.spark6Y, model.sparkRadius, model.sparkPaint);
      canvas.drawCircle(model.centerX, model.centerY, model.centerRadius, model.centerPaint);
    }
  }

  /**
   * Each call builds a new outer AnimatorSet, but the three value animators are cached on the
   * model and reused, so their listeners are attached only once. Timeline: the main animator runs
   * from 0 to 500 ms. After 280 ms the first delayed animator runs 100 ms, then the second runs
   * 200 ms, so everything ends at 580 ms.
   */
  public AnimatorSet getCircleAnimations() {
    if (model == null) {
      return null;
    }
    // A running set is ended, not cancelled, so its animators jump to their final values before
    // the set is replaced.
    if (model.animatorSet != null && model.animatorSet.isStarted()) {
      model.animatorSet.end();
    }
    model.animatorSet = new AnimatorSet();

    ValueAnimator mainAnimator;
    if (model.mainAnimator != null) {
      mainAnimator = model.mainAnimator;
    } else {
      ValueAnimator animator = AnimatorUtils.createFloatAnimator(0f, 1f);
      animator.setDuration(500L);
      animator.addUpdateListener(new ChimeRingAnimator$1(model));
      animator.addListener(new ChimeRingAnimator$2(model));
      model.mainAnimator = animator;
      mainAnimator = model.mainAnimator;
    }

    AnimatorSet delayedSet = new AnimatorSet();

    ValueAnimator firstDelayed;
    if (model.firstDelayedAnimator != null) {
      firstDelayed = model.firstDelayedAnimator;
    } else {
      ValueAnimator animator = AnimatorUtils.createFloatAnimator(0f, 1f);
      animator.setDuration(100L);
      animator.addUpdateListener(new ChimeRingAnimator$3(model));
      animator.addListener(new ChimeRingAnimator$4(model));
      model.firstDelayedAnimator = animator;
      firstDelayed = model.firstDelayedAnimator;
    }

    ValueAnimator secondDelayed;
    if (model.secondDelayedAnimator != null) {
      secondDelayed = model.secondDelayedAnimator;
    } else {
      ValueAnimator animator = AnimatorUtils.createFloatAnimator(0f, 1f);
      animator.setDuration(200L);
      animator.addUpdateListener(new ChimeRingAnimator$5(model));
      animator.addListener(new ChimeRingAnimator$6(model));
      model.secondDelayedAnimator = animator;
      secondDelayed = model.secondDelayedAnimator;
    }

    delayedSet.playSequentially(firstDelayed, secondDelayed);
    delayedSet.setStartDelay(280L);
    model.animatorSet.playTogether(mainAnimator, delayedSet);
    model.animatorSet.addListener(new ChimeRingAnimator$7(model));
    return model.animatorSet;
  }

  /**
   * Without a model the color is only stored in pendingCircleColor.
   */
  void setCirclePaintColor(int color) {
    if (model != null) {
      model.setColor(color);
    } else {
      pendingCircleColor = color;
    }
  }

  void setBombPaintColor(int color) {
    if (model != null) {
      model.setHighlightColor(color);
    } else {
      pendingBombColor = color;
    }
  }
}
