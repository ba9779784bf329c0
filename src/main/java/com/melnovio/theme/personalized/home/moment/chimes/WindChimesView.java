package com.melnovio.theme.personalized.home.moment.chimes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.R;

/**
 * The wind-chime icon on the desktop. A tap, or a pull down past a quarter of its height, opens
 * the moment panel; a shorter pull swings back. canvasView is the rope drawn to the chime.
 */
public class WindChimesView extends FrameLayout implements View.OnClickListener {

  public int chimeState;
  public boolean animating;
  public View canvasView;
  public ValueAnimator swingAnimator;
  private MomentLayout momentLayout;
  private float downY;

  public WindChimesView(Context context) {
    this(context, null);
  }

  public WindChimesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundResource(R.drawable.moment_wind_chime);
    setOnClickListener(this);
  }

  /** Links the panel; a long press goes to its launcher, which offers to remove the moment. */
  public void setMomentLayout(MomentLayout momentLayout) {
    this.momentLayout = momentLayout;
    setOnLongClickListener(momentLayout != null ? momentLayout.host : null);
  }

  /** Binds the rope view (or the view itself) as canvasView. */
  void setCanvasView(View canvasView) {
    this.canvasView = canvasView;
    if (canvasView instanceof RopeView) {
      ((RopeView) canvasView).setChimesView(this);
    }
  }

  /** Stops the swing and puts the chime back at rest. */
  public void reset() {
    if (swingAnimator != null && swingAnimator.isStarted()) {
      swingAnimator.cancel();
    }
    setRotation(0f);
    chimeState = 0;
  }

  /** Swings the chime once around its top. */
  public void refresh() {
    if (animating) return;
    reset();
    setPivotX(getWidth() / 2f);
    setPivotY(0f);
    swingAnimator = ValueAnimator.ofFloat(0f, 12f, -8f, 4f, 0f);
    swingAnimator.setDuration(1200L);
    swingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        setRotation((Float) animation.getAnimatedValue());
        if (canvasView != null) canvasView.invalidate();
      }
    });
    swingAnimator.start();
  }

  @Override public void onClick(View v) {
    if (momentLayout != null) {
      momentLayout.closeWindChime();
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getRawY();
        chimeState = 1;
        break;
      case MotionEvent.ACTION_MOVE:
        float dy = event.getRawY() - downY;
        if (dy > 0) {
          getParent().requestDisallowInterceptTouchEvent(true);
          setTranslationY(dy);
          if (canvasView != null) canvasView.invalidate();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        float pulled = getTranslationY();
        setTranslationY(0f);
        if (canvasView != null) canvasView.invalidate();
        if (pulled > getHeight() / 4f && momentLayout != null) {
          chimeState = 2;
          momentLayout.closeWindChime();
          // The pull is no press: its long-press check would bring the remove tip after the lift.
          setPressed(false);
          cancelLongPress();
          return true;
        }
        chimeState = 0;
        if (pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
          setPressed(false);
          cancelLongPress();
          return true;
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }
}
