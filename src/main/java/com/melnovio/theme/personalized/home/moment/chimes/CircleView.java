/*
 * Draws a chime-ring burst from fields of a ChimeRingAnimator model that this view creates: six
 * dots in the fill paint, six dots in the highlight paint, and one stroked ring.
 * getCircleAnimations builds an AnimatorSet whose child animators and listeners are all given the
 * same model. onDraw only reads the model's fields. Colors set while no model exists are kept in
 * the pending fields.
 */
package com.melnovio.theme.personalized.home.moment.chimes;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorUtils;
import com.melnovio.theme.personalized.home.ChimeRingAnimator;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ExpandListener;
import com.melnovio.theme.personalized.home.ExpandUpdateListener;
import com.melnovio.theme.personalized.home.FadeListener;
import com.melnovio.theme.personalized.home.FadeUpdateListener;
import com.melnovio.theme.personalized.home.PulseListener;
import com.melnovio.theme.personalized.home.PulseUpdateListener;
import com.melnovio.theme.personalized.home.ResetListener;

public class CircleView extends View {

  /**
   * Null when the single-argument constructor was used. Every method here checks for that before
   * touching it.
   */
  private ChimeRingAnimator model;
  /**
   * Colors held until a model exists. The setters write here only while model is null.
   */
  Integer pendingCircleColor;
  Integer pendingBombColor;

  public CircleView(Context context) {
    super(context);
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Sizes are given in dp and converted to pixels, so the burst scales with screen density.
    model = new ChimeRingAnimator(this,
        DisplayUtils2.dpToPx(70f), DisplayUtils2.dpToPx(70f),
        DisplayUtils2.dpToPx(14f), DisplayUtils2.dpToPx(38f));

    // Applies and clears any held colors so the next draw uses them.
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

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (model != null) {
      // Each call takes a pair of model fields as the centre, first as x and then as y. These
      // first six dots use dotRadius with fillPaint.
      canvas.drawCircle(model.innerArcX, model.bottomArcX, model.dotRadius, model.fillPaint);
      canvas.drawCircle(model.leftArcX, model.midArcX, model.dotRadius, model.fillPaint);
      canvas.drawCircle(model.midArcY, model.innerArcY, model.dotRadius, model.fillPaint);
      canvas.drawCircle(model.rightArcX, model.bottomArcY, model.dotRadius, model.fillPaint);
      canvas.drawCircle(model.topArcY, model.outerArcX, model.dotRadius, model.fillPaint);
      canvas.drawCircle(model.topArcX, model.leftArcY, model.dotRadius, model.fillPaint);
      // The next six dots use dotOffset as their radius, with highlightPaint.
      canvas.drawCircle(model.smallDotStartX, model.lowerArcX, model.dotOffset, model.highlightPaint);
      canvas.drawCircle(model.lowerRightX, model.upperLeftX, model.dotOffset, model.highlightPaint);
      canvas.drawCircle(model.upperRightX, model.upperMidY, model.dotOffset, model.highlightPaint);
      canvas.drawCircle(model.lowerArcY, model.outerMidY, model.dotOffset, model.highlightPaint);
      canvas.drawCircle(model.innerLeftY, model.outerLowY, model.dotOffset, model.highlightPaint);
      canvas.drawCircle(model.innerLowY, model.tickY, model.dotOffset, model.highlightPaint);
      // The ring is drawn last, so it sits on top of the dots.
      canvas.drawCircle(model.centerX, model.centerY, model.ringRadius, model.strokePaint);
    }
  }

  /**
   * Returns null when there is no model. Each call replaces model.animatorSet and returns it
   * unstarted, so the caller starts it.
   */
  public AnimatorSet getCircleAnimations() {
    if (model == null) {
      return null;
    }
    // A set that is still running is ended first, so its listeners finish before the replacement
    // takes over.
    if (model.animatorSet != null && model.animatorSet.isStarted()) {
      model.animatorSet.end();
    }
    model.animatorSet = new AnimatorSet();

    ValueAnimator mainAnimator;
    // The three child animators are created once and cached on the model, so their listeners are
    // attached only on the first call. Later calls reuse them.
    if (model.pulseAnimator != null) {
      mainAnimator = model.pulseAnimator;
    } else {
      ValueAnimator animator = AnimatorUtils.createFloatAnimator(0f, 1f);
      animator.setDuration(500L);
      animator.addUpdateListener(new PulseUpdateListener(model));
      animator.addListener(new PulseListener(model));
      model.pulseAnimator = animator;
      mainAnimator = model.pulseAnimator;
    }

    AnimatorSet delayedSet = new AnimatorSet();

    ValueAnimator firstDelayed;
    if (model.expandAnimator != null) {
      firstDelayed = model.expandAnimator;
    } else {
      ValueAnimator animator = AnimatorUtils.createFloatAnimator(0f, 1f);
      animator.setDuration(100L);
      animator.addUpdateListener(new ExpandUpdateListener(model));
      animator.addListener(new ExpandListener(model));
      model.expandAnimator = animator;
      firstDelayed = model.expandAnimator;
    }

    ValueAnimator secondDelayed;
    if (model.fadeAnimator != null) {
      secondDelayed = model.fadeAnimator;
    } else {
      ValueAnimator animator = AnimatorUtils.createFloatAnimator(0f, 1f);
      animator.setDuration(200L);
      animator.addUpdateListener(new FadeUpdateListener(model));
      animator.addListener(new FadeListener(model));
      model.fadeAnimator = animator;
      secondDelayed = model.fadeAnimator;
    }

    // Timeline: the pulse runs from 0 to 500 ms. After the 280 ms delay, the expand runs from 280
    // to 380 ms and the fade from 380 to 580 ms, so the whole set ends at about 580 ms.
    delayedSet.playSequentially(firstDelayed, secondDelayed);
    delayedSet.setStartDelay(280L);
    model.animatorSet.playTogether(mainAnimator, delayedSet);
    // A new ResetListener is added each time, because the set itself is rebuilt on every call.
    model.animatorSet.addListener(new ResetListener(model));
    return model.animatorSet;
  }

  /**
   * Applies the color at once when a model exists, otherwise holds it.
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
