/*
 * A full-screen panel that slides down over the launcher from above, with a wind chime view kept
 * at its bottom edge. setParams shows the panel and inflates its content once per open. setVisible
 * animates it down to translation 0 unless it was already pulled down by hand. Dragging up in
 * onTouch moves it, then either snaps it back or asks the host's alertHelper to finish it.
 * setEnabled slides it back above the screen and tears it down. Every slide goes through
 * animateTranslation, whose single ValueAnimator moves this view and the chime together and
 * reports each frame to a TranslationCallback.
 */
package com.melnovio.theme.personalized.home.moment.chimes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.cashcenter.CashCenterLayout;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BoostEventTracker;
import com.melnovio.theme.personalized.home.ChimesTracker;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DurationFormatter;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.InsetsFrameLayout;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.MomentCloseListener;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.ihs.CashCenterTest;

import java.util.Map;

public class MomentLayout extends InsetsFrameLayout
    implements View.OnClickListener, View.OnTouchListener, LauncherStateHandler {

  /**
   * Moved in step with this layout by moveWindChime. closeWindChime uses it without a null check,
   * so it must be set through setWindChimeView first.
   */
  WindChimesView windChimesView;
  public DesktopLauncher host;
  public ViewGroup contentView;
  private int backgroundColor;
  /**
   * Running total of upward drag distance in pixels. ACTION_UP reads it, and the close slide
   * resets it to 0.
   */
  private float overallYScroll = 0;
  /**
   * Open time used for the Hub_TimeLength event. It is set to -1 once logged, so a second close
   * does not log again.
   */
  private long openedAtMillis;
  /**
   * True when the panel was opened by pulling the chime, which skips the automatic open slide in
   * setVisible.
   */
  private boolean pulledDown;
  /**
   * Direction of the most recent ACTION_MOVE step: true when the finger moved down.
   */
  private boolean isScrollingDown;
  private int screenWidth;
  private int screenHeight;
  private float downY;
  private float lastY;
  private boolean isDragging;
  /**
   * The current slide. It is replaced on each animateTranslation call, and onTouch checks it to
   * ignore touches while a slide runs.
   */
  ValueAnimator translationAnimator;
  float pendingOffset;
  private Integer statusBarColor;

  public MomentLayout(Context context) {
    this(context, null);
  }

  public MomentLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MomentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    host = DesktopLauncher.getLauncher(context);
    screenWidth = DisplayUtils2.getStatusBarHeight(host);
    screenHeight = DisplayUtils2.getScreenWidth(host);
    backgroundColor = getResources().getColor(R.color.j0);
  }

  public void setWindChimeView(WindChimesView windChimesView) {
    this.windChimesView = windChimesView;
  }

  @Override public final void setParams(Map<String, Object> params) {
    Object objPulledDown;
    // True only if the map holds the key with a Boolean true. A null map or a missing key gives
    // false.
    pulledDown = params != null
        && (objPulledDown = params.get("wind_chime_pulled_down")) != null
        && (boolean) objPulledDown;
    setVisibility(VISIBLE);
    openedAtMillis = System.currentTimeMillis();
    Analytics.logEvent("Hub_Shown");
    // Content is inflated once per open. The close path sets it to null, so the next open inflates
    // it again.
    if (contentView == null) {
      if (CashCenterTest.hasCashCenter()) {
        contentView = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.bs, this, false);
        CashCenterLayout cashCenterLayout = (CashCenterLayout) contentView;
        // Cash center content gets a finish listener so it can close this panel itself.
        cashCenterLayout.setFinishListener(new MomentCloseListener(this));
        CashCenterTracker.getInstance()
            .trackTypeWithFlag("CashCenter_Show", "SlideDown");
      } else {
        contentView = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.ce, this, false);
      }
    }

    // Clears any old children, then re-adds the content filling the whole layout.
    removeAllViews();
    addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    contentView.setBackgroundColor(backgroundColor);
    setClickable(true);
    ChimesTracker.onHubShown();
    ChimesTracker.recordHubShown();
  }

  @Override public final void setVisible(boolean visible) {
    if (visible) {
      // A pulled-down panel is already being moved by the drag, so only the other case animates
      // open here.
      if (!pulledDown) {
        animateToOpen(false);
      }
    } else {
      // When hidden, the translation is reset and the chime is moved to the bottom of a
      // full-height panel.
      setTranslationY(0f);
      moveWindChime(getPhoneHeight());
    }
    if (pulledDown) {
      Analytics.logEvent("GameCenter_Show", new String[]{"type", "WindBellSlide"});
    }
  }

  /**
   * Runs the close slide whatever the argument, from the current translation to one full height
   * above the screen.
   */
  @Override public final void setEnabled(boolean enable) {
    setNavigationBarColor(0);
    setChimesVisible(false);
    if (windChimesView != null) {
      // Lets the chime's parent intercept touches again.
      windChimesView.getParent().requestDisallowInterceptTouchEvent(false);
    }
    // The scroll total is captured before the slide so that each frame can add the progress to it.
    final float startOffset = overallYScroll;
    animateTranslation(new TranslationCallback() {
      @Override public void onProgress(float y) {
        overallYScroll = startOffset + y - getPhoneHeight();
      }

      @Override public void onEnd() {
        // A close that was replaced by another slide must not tear the panel down.
        if (cancelled) return;
        if (openedAtMillis > 0) {
          long openMillis = System.currentTimeMillis() - openedAtMillis;
          Analytics.logEvent("Hub_TimeLength",
              new String[]{"type", DurationFormatter.format(openMillis)});
          openedAtMillis = -1;
        }
        overallYScroll = 0;
        // Dropping the content makes setParams inflate it again on the next open.
        if (contentView != null) {
          contentView = null;
        }
        removeAllViews();
        setStatusBarColor(0);
        setVisibility(GONE);
        // Hands the state back to the workspace only if the launcher is still in the moment state.
        if (host.isInState(DesktopLauncher.LauncherState.MOMENT)) {
          host.setState(DesktopLauncher.LauncherState.WORKSPACE);
        }
        pulledDown = false;
        isScrollingDown = false;
      }
    }, getTranslationY(), -getPhoneHeight());
  }

  @Override public final void reset() {

  }

  @Override public final boolean isEqualTo(LauncherStateHandler other) {
    return other == null;
  }

  @Override public final void start() {

  }

  @Override public final void setActive(boolean isActive) {

  }

  @Override public final boolean isAvailable() {
    return false;
  }

  @Override public void setLayoutBottom(Rect bottom) {
    // Only the bottom inset is applied, as padding.
    setPadding(0, 0, 0, bottom.bottom);
  }

  private void setStatusBarColor(int color) {
    // The last color is cached so repeated calls with the same value skip the system call. Null
    // means no color has been set yet, so the first call always applies.
    if (statusBarColor == null || statusBarColor != color) {
      statusBarColor = color;
      StatusBarUtils.setStatusBarColor(host, color);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Starts one full height above its resting place, out of view.
    setTranslationY(-getPhoneHeight());
    // Drags on the open panel go to onTouch.
    setOnTouchListener(this);
  }

  /**
   * true hides the launcher content and the chimes while the panel is open. false restores the
   * content and shows the chimes only if the host allows it and BoostEventTracker is ready.
   */
  final void setChimesVisible(final boolean alpha) {
    if (alpha) {
      host.setContentVisibility(View.INVISIBLE);
      host.hideWindChimes();
    } else {
      host.setContentVisibility(View.VISIBLE);
      if (host.canShowWindChimes() && BoostEventTracker.isReady()) {
        WindChimesContainer windChimeView = host.windChimes;
        windChimeView.setAlpha(1);
        windChimeView.setVisibility(VISIBLE);
        host.windChimes.onShown();
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    // Touches during a slide are not consumed, so a drag cannot fight the animator.
    if (translationAnimator != null && translationAnimator.isStarted()) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Restores the launcher content as soon as a drag starts, so it shows behind the moving
        // panel.
        setChimesVisible(false);
        downY = event.getRawY();
        lastY = event.getRawY();
        isDragging = true;
        break;
      case MotionEvent.ACTION_MOVE:
        // Offset from the touch-down point. Only zero or negative offsets move the panel, so it
        // never goes below its open position.
        float transY = event.getRawY() - downY;
        if (isDragging && transY <= 0) {
          setTranslationY(transY);
          moveWindChime(getHeight() + transY);
          // Example: down at 800 and a move to 700 give transY -100 and differenceY -100, so
          // overallYScroll gains 100 and isScrollingDown is false. A further move to 750 gives
          // differenceY 50, so overallYScroll becomes 50 and isScrollingDown is true.
          float differenceY = event.getRawY() - lastY;
          lastY = event.getRawY();
          overallYScroll += -differenceY;
          isScrollingDown = differenceY > 0;
        }
        break;
      case MotionEvent.ACTION_UP:
        // Releasing while moving down after some drag snaps the panel back open. Anything else
        // closes it through the alert helper, including a tap with no movement.
        if (overallYScroll != 0 && isScrollingDown) {
          animateToOpen(true);
        } else {
          host.alertHelper.finishView(true, this);
        }
        isDragging = false;
        break;
      default:
        break;
    }
    // Passes the event on to normal View touch handling and returns its result.
    return super.onTouchEvent(event);
  }

  /**
   * Slides from the current translation to 0. With closeMe true, as after a drag, overallYScroll
   * is recomputed on each frame. onOpened runs only if the slide was not cancelled.
   */
  private void animateToOpen(final boolean closeMe) {
    final float startOffset = overallYScroll;
    animateTranslation(new TranslationCallback() {
      @Override public void onProgress(float y) {
        if (closeMe) {
          overallYScroll = startOffset - y - getPhoneHeight();
        }
      }

      @Override public void onEnd() {
        if (cancelled) return;
        onOpened();
      }
    }, getTranslationY(), 0f);
  }

  // Final state once the layout has fully slid into view.
  final void onOpened() {
    // Puts the chime at the bottom edge and the panel at rest, then hides the launcher content and
    // chimes behind it.
    moveWindChime(getPhoneHeight());
    setTranslationY(0f);
    setChimesVisible(true);
    if (navBarOpaque) {
      setNavigationBarColor(0xff000000);
    }
    // The launcher state becomes MOMENT only if this layout is the page the alert helper currently
    // shows.
    if (host.alertHelper.getCurrentPage() instanceof MomentLayout) {
      host.setState(DesktopLauncher.LauncherState.MOMENT);
    }
    // Stores that the panel has been opened at least once.
    PrefsManager.getInstance(AppContext.context).putBoolean("moment_opened", true);
  }

  public final void closeWindChime() {
    // Ignored while a slide is running. A swing in progress is ended before the alert helper is
    // asked to start this view.
    if (windChimesView.animating) return;
    if (windChimesView.swingAnimator != null && windChimesView.swingAnimator.isStarted()) {
      windChimesView.swingAnimator.end();
    }
    host.alertHelper.startView(this, 1, null);
  }

  final void animateTranslation(TranslationCallback _cb, float... vals) {
    // Cancelling the old slide fires its onAnimationCancel, which marks its callback cancelled.
    // Android then still calls onAnimationEnd, where the callback's onEnd returns early.
    if (translationAnimator != null) {
      if (translationAnimator.isStarted()) {
        translationAnimator.cancel();
      }
    }
    translationAnimator = ValueAnimator.ofFloat(vals);
    // 300ms per screen
    int duration = (int) (300 * Math.abs(vals[1] - vals[0]) / getPhoneHeight());
    final TranslationCallback callback = _cb;
    translationAnimator.setDuration(duration);
    translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The callback sees each value before the view moves. The chime then follows at the
        // panel's bottom edge, which is height plus translation.
        if (callback != null) {
          callback.onProgress(value);
        }
        setTranslationY(value);
        moveWindChime(getPhoneHeight() + value);
      }
    });
    translationAnimator.addListener(new AnimatorEndListener() {
      @Override public void onAnimationStart(Animator animation) {
        if (windChimesView != null) {
          // Marks the chime as busy so that closeWindChime ignores calls during the slide.
          windChimesView.animating = true;
        }

        if (callback != null) {
          ((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue();
        }
      }

      @Override public void onAnimationCancel(Animator animation) {
        if (callback != null) {
          ((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue();
          callback.cancel();
        }
      }

      @Override public void onAnimationEnd(Animator animation) {
        // 重置
        if (windChimesView != null) {
          // This also runs after a cancel, so the chime flags are cleared however the slide stops.
          windChimesView.animating = false;
          windChimesView.chimeState = 0;
        }
        if (callback != null) {
          ((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue();
          callback.onEnd();
        }
      }
    });
    translationAnimator.setStartDelay(1);
    translationAnimator.start();
  }

  /**
   * Falls back to the screen height before the first layout, while getHeight is still 0.
   */
  int getPhoneHeight() {
    int height = getHeight();
    return height == 0 ? DisplayUtils2.getScreenHeight(host) : height;
  }

  /**
   * Hooks for one slide. cancel is called from onAnimationCancel, and onEnd implementations check
   * cancelled to ignore a slide that was replaced.
   */
  static class TranslationCallback {
    protected boolean cancelled = false;

    public void onProgress(float y) {
    }

    public void onEnd() {
    }

    public final void cancel() {
      cancelled = true;
    }
  }

  @Override public String getDescription() {
    return "MomentLayout";
  }

  final void moveWindChime(float transY) {
    // Negative positions are ignored and leave the chime where it was. The canvas view is
    // invalidated so it redraws at the new position.
    if (transY >= 0 && windChimesView != null) {
      windChimesView.setTranslationY(transY);
      windChimesView.canvasView.invalidate();
    }
  }
}
