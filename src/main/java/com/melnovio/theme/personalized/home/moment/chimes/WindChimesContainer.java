package com.melnovio.theme.personalized.home.moment.chimes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.desktop.Workspace;

/**
 * Holds the wind-chime view and its rope over the desktop. Messages: 1004/1005 show (1004 after a
 * delay from the caller), 1002 swing, 1003 hide, 1006 marks a quick hide done.
 */
public class WindChimesContainer extends FrameLayout {

  public static final String TAG = "WindChimesContainer";

  public WindChimesView chimesView;
  public boolean isShowing;
  public boolean ready;
  public Animator enterAnimator;
  public Animator exitAnimator;
  public ValueAnimator swingAnimator;
  public final ChimeHandler chimeHandler = new ChimeHandler();
  public final ChimeHandler handler = chimeHandler;

  public WindChimesContainer(Context context) {
    this(context, null);
  }

  public WindChimesContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    getChimesView();
  }

  /** The WindChimesView child; one is added when the layout has none. */
  public WindChimesView getChimesView() {
    if (chimesView == null) {
      View rope = null;
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child instanceof WindChimesView) chimesView = (WindChimesView) child;
        if (child instanceof RopeView) rope = child;
      }
      if (chimesView == null) {
        chimesView = new WindChimesView(getContext());
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(chimesView, new LayoutParams(size, size, android.view.Gravity.CENTER_HORIZONTAL));
      }
      chimesView.setCanvasView(rope != null ? rope : chimesView);
      ready = true;
    }
    return chimesView;
  }

  /** The chimes show on the workspace's default page only. */
  public boolean isChimesPage(Workspace workspace, int page) {
    return workspace != null && page == workspace.getCurrentDefaultPage();
  }

  /** Shows the hidden chime after the caller's delay (0 on a return, 1999 after loading). */
  public void update(long delay) {
    if (getVisibility() != VISIBLE && !chimeHandler.hasMessages(1004)) {
      chimeHandler.sendEmptyMessageDelayed(1004, delay);
    }
  }

  public void updateVisibility() {
    setVisibility(isEnabled() ? VISIBLE : GONE);
  }

  public void onShown() {
    isShowing = true;
    if (chimesView != null) chimesView.refresh();
  }

  public void stopAnimation() {
    cancelAnimation(enterAnimator);
    cancelAnimation(exitAnimator);
    cancelAnimation(swingAnimator);
    if (chimesView != null) chimesView.reset();
  }

  public void cancelAnimation(Animator animator) {
    if (animator != null) animator.cancel();
  }

  private void show() {
    if (!isEnabled()) return;
    setVisibility(VISIBLE);
    setAlpha(0f);
    enterAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(300L);
    enterAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        onShown();
        swingAnimator = getChimesView().swingAnimator;
      }
    });
    enterAnimator.start();
  }

  private void hide() {
    exitAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), 0f).setDuration(300L);
    exitAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        setVisibility(GONE);
        isShowing = false;
      }
    });
    exitAnimator.start();
  }

  public final class ChimeHandler extends Handler {
    ChimeHandler() {
      super(Looper.getMainLooper());
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1002:
          getChimesView().refresh();
          swingAnimator = chimesView.swingAnimator;
          break;
        case 1003:
          hide();
          break;
        case 1004:
        case 1005:
          show();
          break;
        case 1006:
          isShowing = false;
          break;
        default:
          break;
      }
    }

    public void clear() {
      removeCallbacksAndMessages(null);
    }
  }
}
