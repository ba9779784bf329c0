/*
 * Spins a view about its centre, speeding up, holding a steady speed, then braking to rest after
 * finish(). The rotation spans 216000 degrees over 6,000,000 ms, and the inner interpolator
 * decides how much of that sweep is shown. The outer state field is shared: start() sets 0, the
 * interpolator sets 1, and finish() sets 2 to switch it to braking.
 */
package com.melnovio.theme.personalized.home;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public final class SpinAnimation extends RotateAnimation {
  private int state = 0;
  private boolean finishing;
  private float rotation;
  private SpinInterpolator interpolator;

  public SpinAnimation() {
    this(1);
  }

  /**
   * The sign of angle picks the direction, and its size times 10000 sets the acceleration. With
   * angle 1, full speed comes after 1/3750 of the run (1600 ms), at about 96 degrees per second.
   */
  public SpinAnimation(final float angle) {
    super(0, Float.valueOf(Math.signum(angle)).intValue() * 6 * 360 * 100,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    setDuration(60 * 100 * 1000);
    interpolator = new SpinInterpolator(Math.abs(angle) * 100 * 100,
        new AngleListener() {
          @Override
          public final void onProgress(float angleProgress) {
            if (finishing) {
              // Keeps the angle reached when braking ends; cancel() then stops the otherwise very
              // long run.
              rotation = (Float.valueOf(Math.signum(angle)).intValue() * 6 * 360 * 100) * angleProgress;
              cancel();
            }
          }
        });
    setInterpolator(interpolator);
    setFillEnabled(true);
    setFillAfter(true);
    state = 0;
  }

  @Override
  public final void start() {
    super.start();
    state = 0;
  }

  public final void finish() {
    finishing = true;
    state = 2;
  }

  final class SpinInterpolator extends AccelerateDecelerateInterpolator {
    private float acceleration = 100;
    private float accelDuration = 1 / 30f / 125f;
    private float lastTime = 0;
    private float currentValue = 0;
    private float accelDistance = 0;
    private float lastValue = 0;
    private float velocity = 0;
    private boolean done = false;
    private AngleListener listener;
    private long startTime = System.currentTimeMillis();

    public SpinInterpolator(float acceleration, AngleListener listener) {
      this.acceleration = Math.abs(acceleration);
      this.listener = listener;
    }

    @Override
    public final float getInterpolation(float input) {
      if (startTime == 0) {
        startTime = System.currentTimeMillis();
      }
      if (state == 2) {
        // decelerate from the last velocity until it would reach zero
        float value = velocity * (input - lastTime) - (acceleration
            * (input - lastTime) * (input - lastTime) / 2);
        // Braking lasts velocity/acceleration, again 1/3750 of the run for angle 1. lastTime and
        // lastValue are not updated here, so each frame is measured from the last frame before
        // finish().
        if (acceleration * (input - lastTime) < velocity) {
          currentValue = value + lastValue;
        } else {
          done = true;
          if (listener != null) {
            listener.onProgress(currentValue);
          }
        }
        return currentValue;
      } else {
        // accelerate during the first part, then spin at constant velocity
        if (input < accelDuration) {
          state = 0;
          // The velocity saved here becomes the speed of the constant phase.
          currentValue = acceleration * input * input / 2;
          accelDistance = currentValue;
          velocity = acceleration * input;
        } else {
          state = 1;
          currentValue = velocity * (input - accelDuration) + accelDistance;
        }
        lastTime = input;
        lastValue = currentValue;
        return currentValue;
      }

    }
  }

  interface AngleListener {
    void onProgress(float angleProgress);
  }
}
