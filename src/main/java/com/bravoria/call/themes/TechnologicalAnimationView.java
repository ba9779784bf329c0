/*
 * Call-screen theme built on an inflated layout whose parts are resolved by id in onFinishInflate.
 * onShow blinks the four corner lights by animating their alpha and spins three aperture views.
 * onDismiss cancels the blink and clears the rotations. applyScale passes a scale factor on to the
 * corner, corner-light, avatar and bottom views that implement Scalable.
 */
package com.bravoria.call.themes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.CallScreenCallback;
import com.melnovio.theme.personalized.home.ResourceIds6;
import com.melnovio.theme.personalized.home.Scalable;

public class TechnologicalAnimationView extends FrameLayout
    implements CallScreenCallback, Scalable {
  private ValueAnimator animator;

  View holoIcon;
  private ViewGroup avatarContainer;
  /**
   * In setScale, index i of cornerViews pairs with index i of cornerLightViews.
   */
  View[] cornerViews = new View[4];
  View[] cornerLightViews = new View[4];
  private View[] apertureViews = new View[3];
  private View bottomView;

  public TechnologicalAnimationView(Context context) {
    super(context);
  }

  public TechnologicalAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TechnologicalAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Resolved once after inflation. onShow and setScale use these references, so the layout must
   * contain these ids.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    cornerViews[0] = findViewById(ResourceIds6.ViewIds.call_alert_corner_0);
    cornerViews[1] = findViewById(ResourceIds6.ViewIds.call_alert_corner_1);
    cornerViews[2] = findViewById(ResourceIds6.ViewIds.call_alert_corner_2);
    cornerViews[3] = findViewById(ResourceIds6.ViewIds.call_alert_corner_3);

    cornerLightViews[0] = findViewById(ResourceIds6.ViewIds.call_alert_corner_light_0);
    cornerLightViews[1] = findViewById(ResourceIds6.ViewIds.call_alert_corner_light_1);
    cornerLightViews[2] = findViewById(ResourceIds6.ViewIds.call_alert_corner_light_2);
    cornerLightViews[3] = findViewById(ResourceIds6.ViewIds.call_alert_corner_light_3);

    apertureViews[0] = findViewById(ResourceIds6.ViewIds.call_alert_icon_aperture_0);
    apertureViews[1] = findViewById(ResourceIds6.ViewIds.call_alert_icon_aperture_1);
    apertureViews[2] = findViewById(ResourceIds6.ViewIds.call_alert_icon_aperture_2);

    holoIcon = findViewById(ResourceIds6.ViewIds.call_alert_icon_holo);
    avatarContainer = (ViewGroup) findViewById(ResourceIds6.ViewIds.caller_avatar_container);
    bottomView = findViewById(ResourceIds6.ViewIds.call_alert_bottom);
  }

  @Override public final void onShow() {
    // While the animator is already running, neither the blink nor the rotations are restarted.
    if (animator != null && animator.isStarted()) {
      return;
    }

    // Alpha goes 1, 0, 1 over 720 ms, so at 360 ms the lights are fully transparent.
    animator = ValueAnimator.ofFloat(1, 0, 1);
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(180 * 4);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        for (int i = 0; i < cornerLightViews.length; i++) {
          cornerLightViews[i].setAlpha(animatedValue);
        }
      }
    });

    // Going from 359 to 0 degrees turns counterclockwise about the view's center, one turn per
    // second.
    RotateAnimation apertureAni1 = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    // Keeps the final rotation applied after the animation ends.
    apertureAni1.setFillAfter(true);
    apertureAni1.setInterpolator(new LinearInterpolator());
    apertureAni1.setRepeatCount(ValueAnimator.INFINITE);
    apertureAni1.setRepeatMode(ValueAnimator.RESTART);
    apertureAni1.setDuration(1000);

    RotateAnimation apertureAni2 = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    apertureAni2.setFillAfter(true);
    apertureAni2.setInterpolator(new LinearInterpolator());
    apertureAni2.setRepeatCount(ValueAnimator.INFINITE);
    apertureAni2.setRepeatMode(ValueAnimator.RESTART);
    apertureAni2.setDuration(1000);

    apertureViews[2]
        .startAnimation(apertureAni2);

    apertureViews[1].startAnimation(apertureAni1);

    // This aperture turns the opposite way, clockwise, taking ten seconds per turn.
    RotateAnimation apertureAni0 = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    apertureAni0.setFillAfter(true);
    apertureAni0.setInterpolator(new LinearInterpolator());
    apertureAni0.setRepeatCount(ValueAnimator.INFINITE);
    apertureAni0.setRepeatMode(ValueAnimator.RESTART);
    apertureAni0.setDuration(1000 * 10);

    apertureViews[0].startAnimation(apertureAni0);

    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {

      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      // Restores full alpha at each restart.
      @Override public void onAnimationRepeat(Animator animation) {
        for (int i = 0; i < cornerLightViews.length; i++) {
          cornerLightViews[i].setAlpha(1);
        }
      }
    });
    animator.start();
  }

  @Override public final void onDismiss() {
    // Rotations are cleared only inside this check. onShow always creates the animator before it
    // starts them.
    if (animator != null) {
      animator.cancel();
      animator.removeAllUpdateListeners();
      animator.removeAllListeners();

      for (int i = 0; i < apertureViews.length; i++) {
        apertureViews[i].clearAnimation();
      }
    }
  }

  /**
   * instanceof is false for null, so absent corner, light or bottom views are skipped. Only direct
   * children of the avatar container are scaled.
   */
  private void setScale(float scale) {
    for (int i = 0; i < cornerViews.length; i++) {
      View v = cornerViews[i];
      View light = cornerLightViews[i];
      if (v instanceof Scalable) {
        ((Scalable) v).applyScale(scale);
      }
      if (light instanceof Scalable) {
        ((Scalable) light).applyScale(scale);
      }
    }

    for (int i = 0, size = avatarContainer.getChildCount(); i < size; i++) {
      View v = avatarContainer.getChildAt(i);
      if (v instanceof Scalable) {
        ((Scalable) v).applyScale(scale);
      }
    }

    View bottom = bottomView;
    if (bottom instanceof Scalable) {
      ((Scalable) bottom).applyScale(scale);
    }
  }

  /**
   * Scalable entry point; delegates to setScale.
   */
  @Override public final void applyScale(float scale) {
    setScale(scale);
  }
}
