/*
 * Base for a full-screen FrameLayout that implements the drag listener, drag source and visibility
 * interfaces and is shown and hidden with paired scale and fade animations. animateIn and
 * animateOut scale a target view between 0.1 and full size around optional pivots, and play any
 * wallpaper animator the launcher supplies at the same time. They track progress in
 * mAnimationPhase: 1 while running, 2 after showing, 0 after hiding. Drag callbacks share flags
 * with subclasses: onDragBegin marks an animation as pending, onHidden pushes mFinalState through
 * the subclass's updateState, and onVisibilityChanged records the result and runs
 * mPendingRunnable.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public abstract class BaseDragTargetLayout extends FrameLayout
    implements View.OnClickListener, View.OnLongClickListener, VisibilityListener,
    DragController.DragListener, DragSource, DragLayer2 {

  protected int mAnimationPhase = 0;
  public DesktopLauncher launcher;
  protected boolean mDragActive;
  protected boolean mIsEnabled = false;
  protected final DelayedTask mDragState;
  protected Handler mHandler;
  protected int mCurrentState;
  protected boolean mPendingAnimation;

  protected DragPosition mDragInfo;

  /**
   * Bound to this instance, so it calls the subclass's updateState.
   */
  protected Callback mOnFinishCallback = this::updateState;

  protected boolean mLongPressPending;

  protected int mFinalState;
  protected final int mAnimDuration;
  private final int mEdgeWidth;
  protected final int mDistanceUnit;
  private final float mScaleFactor;
  protected int mDeferredState;
  protected int mTargetState;
  protected boolean mCompletedWithResult;
  protected Runnable mPendingRunnable;

  public BaseDragTargetLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mDragState = new DelayedTask();
    // The no-argument Handler binds to the constructing thread's Looper, so posted long-press work
    // runs on that thread.
    mHandler = new Handler();
    launcher = DesktopLauncher.getLauncher(context);
    Resources resources = getResources();
    mAnimDuration = resources.getInteger(R.integer.v);
    mEdgeWidth = resources.getDimensionPixelSize(R.dimen.iv);
    mDistanceUnit = resources.getDimensionPixelSize(R.dimen.q0);
    // Converts a pixel distance into the 0..25 range used by getDistanceScale. For example, a unit
    // of 100 px gives 0.25 per pixel.
    mScaleFactor = 25f / mDistanceUnit;
  }

  /**
   * Scales the target from 0.1 to 1 and fades it from 0.3 to 1 over mAnimDuration, with a hardware
   * layer held for the run. The caller's listener is forwarded the start and end after the local
   * state updates.
   */
  protected final void animateIn(View targetView, int[] pivots, Animator.AnimatorListener listener) {
    AnimatorSet animatorListenerSet = ViewAnimations.newAnimatorSet();
    setPivot(targetView, pivots);
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f);
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f);
    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
    Animator mainAnimation = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY, alpha);
    mainAnimation.setDuration(mAnimDuration);
    mainAnimation.setInterpolator(Interpolators2.create(0.29f, 0.04f, 0.29f, 1.01f));
    targetView.setLayerType(LAYER_TYPE_HARDWARE, null);
    ObjectAnimator wallpaperAnimation = launcher.wallpaperLayout.createInAnimator(mAnimDuration);
    if (wallpaperAnimation != null) {
      animatorListenerSet.playTogether(mainAnimation, wallpaperAnimation);
    } else {
      animatorListenerSet.playTogether(mainAnimation);
    }
    animatorListenerSet.addListener(new AnimatorEndListener() {
      @Override
      public final void onAnimationStart(Animator animation) {
        mAnimationPhase = 1;
        mPendingAnimation = false;
        // On lower device levels the launcher content is hidden as soon as the animation starts.
        // Otherwise it is hidden only when the animation ends.
        if (DeviceClass.getLevel() < 3) {
          launcher.setContentVisibility(View.INVISIBLE);
        }

        if (listener != null) {
          listener.onAnimationStart(animation);
        }
      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        mAnimationPhase = 2;
        targetView.setLayerType(LAYER_TYPE_NONE, null);
        launcher.setContentVisibility(View.INVISIBLE);
        requestFocus();

        if (listener != null) {
          listener.onAnimationEnd(animation);
        }
      }
    });
    // These preset values hold only until start(), because the animator's explicit start values of
    // 0.1 and 0.3 replace them on the first frame.
    setAlpha(1f);
    targetView.setScaleX(0.8f);
    targetView.setScaleY(0.8f);
    targetView.setAlpha(0f);

    animatorListenerSet.start();
  }

  /**
   * Shrinks the target to 0.1 over mAnimDuration while the alpha drops to 0 in just 120 ms, so the
   * view disappears well before the scale finishes. Launcher content is made visible at the start
   * so it shows through.
   */
  protected final void animateOut(View targetView, int[] pivots, Animator.AnimatorListener listener) {
    AnimatorSet animatorListenerSet = ViewAnimations.newAnimatorSet();
    setPivot(targetView, pivots);
    Interpolator animationInterpolator = Interpolators2.create(0.68f, 0.0f, 0.69f, 0.93f);
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.1f);
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.1f);

    Animator rootAnimKeyFrame = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY);
    rootAnimKeyFrame.setDuration(mAnimDuration);
    rootAnimKeyFrame.setInterpolator(animationInterpolator);
    Animator hideAnim = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
    hideAnim.setDuration(120L);
    hideAnim.setInterpolator(animationInterpolator);
    ObjectAnimator wallpaperAnimation = launcher.wallpaperLayout.createOutAnimator(mAnimDuration);
    if (wallpaperAnimation != null) {
      animatorListenerSet.playTogether(rootAnimKeyFrame, hideAnim, wallpaperAnimation);
    } else {
      animatorListenerSet.playTogether(rootAnimKeyFrame, hideAnim);
    }
    animatorListenerSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public final void onAnimationStart(Animator animation) {
        mAnimationPhase = 1;
        targetView.setLayerType(LAYER_TYPE_HARDWARE, null);
        launcher.setContentVisibility(View.VISIBLE);
        if (listener != null) {
          listener.onAnimationStart(animation);
        }
      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        mAnimationPhase = 0;
        targetView.setLayerType(LAYER_TYPE_NONE, null);
        if (listener != null) {
          listener.onAnimationEnd(animation);
        }
      }
    });
    animatorListenerSet.start();
  }

  /**
   * A null array keeps the view's current pivot. Otherwise index 0 is the X pivot and index 1 is
   * the Y pivot.
   */
  private static void setPivot(View targetView, int[] pivots) {
    if (pivots != null) {
      targetView.setPivotX(pivots[0]);
      targetView.setPivotY(pivots[1]);
    }
  }

  /**
   * True within mEdgeWidth of either side. For example, with a width of 1080 and an edge of 40, x
   * < 40 or x > 1040 counts as near the edge.
   */
  public boolean isNearEdge(DragPosition dragPosition) {
    int width = getWidth();
    return dragPosition.x < mEdgeWidth
        || dragPosition.x > width - mEdgeWidth;
  }

  public void onDragBegin() {
    mPendingAnimation = true;
    // The time is static, so it is shared by every instance and read through getLastDragCloseTime.
    lastDragCloseTime = SystemClock.uptimeMillis();
    mDragState.pending = false;
  }

  public abstract void updateState();

  public DesktopLauncher getLauncher() {
    return launcher;
  }

  public static long getLastDragCloseTime() {
    return lastDragCloseTime;
  }

  private static long lastDragCloseTime;

  protected final void cancelLongPress() {
    mLongPressPending = false;
    // A null token removes every callback and message posted to this handler, not only long-press
    // work.
    mHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Returns 0 beyond mDistanceUnit, otherwise 25 minus the density-scaled distance. For example,
   * with a unit of 100, a distance of 50 and a density of 2: 25 - 0.25*50/2 = 18.75, truncated to
   * 18. A distance of 0 gives 25.
   */
  protected final int getDistanceScale(int pixelDistance) {
    return pixelDistance > mDistanceUnit ? 0 : (int) (25f - mScaleFactor * pixelDistance / Utils.getDensity());
  }

  @Override
  public final void onHidden() {
    mDragActive = true;
    // updateState runs only when the state must change, with mTargetState telling the subclass
    // where to go.
    if (mCurrentState != mFinalState) {
      mTargetState = mFinalState;
      updateState();
    }
  }

  @Override
  public final void onVisibilityChanged(boolean visible) {
    mDragActive = false;
    // The visible flag is kept as the completion result for subclasses to read.
    mCompletedWithResult = visible;
    // The runnable stays set, so each later call runs it again.
    if (mPendingRunnable != null) {
      mPendingRunnable.run();
    }
  }

  public final boolean isDragging() {
    return mDragActive;
  }

}
