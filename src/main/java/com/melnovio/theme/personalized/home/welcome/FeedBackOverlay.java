/*
 * Full-screen feedback panel that shows a gradient backdrop, animates in its title and subtitle,
 * and lets the user type and send a message. onFinishInflate looks up the child views, styles the
 * input field, and installs a text watcher that enables the send button only for non-blank text
 * and logs the first such input. The CircularRevealHelper holds a diagonal three-color gradient
 * that dispatchDraw paints under the children. animateIn plays the Lottie animation and staggers
 * the title and subtitle, chaining further runnables when their fades end. Pressing home calls
 * dismiss, which hides the keyboard, drops pending handler work, fades the panel out and then runs
 * the cleanup runnable.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.airbnb.lottie.Cancellable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.CircularRevealHelper;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.FeedbackCleanupRunnable;
import com.melnovio.theme.personalized.home.FeedbackRevealRunnable;
import com.melnovio.theme.personalized.home.FeedbackSlideFadeRunnable;
import com.melnovio.theme.personalized.home.FeedbackSubmitClickListener;
import com.melnovio.theme.personalized.home.HomeKeyWatcher;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatusBarUtils;

public class FeedBackOverlay extends RelativeLayout implements HomeKeyWatcher.HomeKeyListener {
  public EditText inputField;
  public View subtitleView;
  public LottieAnimationView animationView;
  /**
   * Set on the first non-blank input, so the input event is logged once per overlay instance.
   */
  private boolean hasTyped;
  public View footerView;
  public View sendButton;
  public HomeKeyWatcher homeKeyWatcher;
  Cancellable controller;
  /**
   * Draws the gradient backdrop in dispatchDraw before the children.
   */
  CircularRevealHelper gradientHelper;
  /**
   * dismiss() removes every pending callback and message posted to this handler.
   */
  public Handler handler;
  public View hintView;
  public AnimationControl dismissListener;
  public long lastShowTime;
  public View titleView;

  void setOnDismissListener(AnimationControl listener) {
    this.dismissListener = listener;
  }

  @Override
  public final void onRecentApps() {
  }

  @Override
  public final void onHomeKey() {
    this.dismiss();
  }

  public FeedBackOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The watcher is created here, but its listener is attached only after inflation.
    this.homeKeyWatcher = new HomeKeyWatcher(this.getContext());
    this.handler = new Handler();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.animationView = this.findViewById(R.id.al5);
    this.titleView = this.findViewById(R.id.tp);
    this.subtitleView = this.findViewById(R.id.al6);
    this.sendButton = this.findViewById(R.id.al8);
    this.inputField = this.findViewById(R.id.al7);
    this.hintView = this.findViewById(R.id.al9);
    this.footerView = this.findViewById(R.id.al_);
    Drawable background = DrawableFactory2.createRippleDrawable(436207616, DisplayUtils2.dpToPx(6.0F), false);
    this.inputField.setBackground(background);
    this.inputField.addTextChangedListener(new TextWatcher() {
      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        // Whitespace-only text counts as empty, so the button goes back to its disabled background
        // and stops taking taps.
        if (TextUtils.isEmpty(editable.toString().trim())) {
          Drawable buttonBackground = DrawableFactory2.createRippleDrawable(-4466433, DisplayUtils2.dpToPx(6.0F), false);
          FeedBackOverlay.this.sendButton.setBackground(buttonBackground);
          FeedBackOverlay.this.sendButton.setClickable(false);
        } else {
          Drawable buttonBackground = DrawableFactory2.createDrawable(-1, -5123073, DisplayUtils2.dpToPx(6.0F), true, true);
          FeedBackOverlay.this.sendButton.setBackground(buttonBackground);
          FeedBackOverlay.this.sendButton.setClickable(true);
          // Only the first transition to non-blank text logs the event; later edits and clearing
          // the field do not.
          if (!FeedBackOverlay.this.hasTyped) {
            FeedBackOverlay.this.hasTyped = true;
            Analytics.logEvent("Opening_Feedback_PutIn");
          }
        }

      }
    });
    background = DrawableFactory2.createRippleDrawable(-4466433, DisplayUtils2.dpToPx(6.0F), false);
    this.sendButton.setBackground(background);
    this.sendButton.setOnClickListener(new FeedbackSubmitClickListener(this));
    // Done after setOnClickListener because that call makes the view clickable; this matches the
    // empty field the panel starts with.
    this.sendButton.setClickable(false);
    Context context = this.getContext();
    int startColor = ContextCompat.getColor(context, R.color.nj);
    int middleColor = ContextCompat.getColor(context, R.color.ni);
    int endColor = ContextCompat.getColor(context, R.color.nh);
    this.gradientHelper = new CircularRevealHelper(this);
    // useDefaultDuration returns the helper, which is then configured with the interpolator and
    // shader.
    CircularRevealHelper helper = this.gradientHelper.useDefaultDuration();
    Interpolator interpolator = Interpolators2.create(0.18F, 0.62F, 0.64F, 1.0F);
    helper.interpolator = interpolator;
    // The gradient runs from the bottom-right screen corner (start color) to the top-left (end
    // color), with the middle color halfway; CLAMP repeats the end colors past those points.
    LinearGradient gradient = new LinearGradient(this.gradientHelper.screenWidth, this.gradientHelper.screenHeight, 0.0F, 0.0F, new int[]{startColor, middleColor, endColor}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP);
    helper.setShader(gradient);
    this.homeKeyWatcher.setListener(this);
  }

  /**
   * Timeline: the title moves to translation 0 starting at 67 ms and fades in from 200 ms; the
   * subtitle moves from 134 ms and fades in from 267 ms. Each step lasts 400 ms.
   */
  public final void animateIn() {
    this.animationView.playAnimation();
    int offset = DisplayUtils2.dpToPx(100.0F);
    Interpolator interpolator = Interpolators2.create(0.11F, 0.47F, 0.51F, 1.01F);
    this.titleView.animate().translationY(0.0F).setDuration(400L).setStartDelay(67L).start();
    FeedbackSlideFadeRunnable slideFadeAction = new FeedbackSlideFadeRunnable(this, interpolator, offset);
    // The slide-and-fade runnable runs only after the title's fade completes.
    this.titleView.animate().alpha(1.0F).setDuration(400L).setStartDelay(200L).withEndAction(slideFadeAction).start();
    this.subtitleView.animate().translationY(0.0F).setDuration(400L).setStartDelay(134L).start();
    FeedbackRevealRunnable revealAction = new FeedbackRevealRunnable(this, interpolator, offset);
    // The reveal runnable runs only after the subtitle's fade completes.
    ViewPropertyAnimator subtitleAnimator = this.subtitleView.animate().alpha(1.0F).setDuration(400L).setStartDelay(267L).withEndAction(revealAction);
    subtitleAnimator.start();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The gradient is painted first so the children appear on top of it.
    this.gradientHelper.draw(canvas);
    super.dispatchDraw(canvas);
  }

  public final void dismiss() {
    DisplayUtils.hideKeyboard(StatusBarUtils.getActivity(this.getContext()));
    // A null token removes every pending callback and message, so no delayed step fires during or
    // after the fade.
    this.handler.removeCallbacksAndMessages(null);
    // The cleanup runnable runs once the 600 ms fade to alpha 0 completes.
    this.animate().alpha(0.0F).setDuration(600L).withEndAction(new FeedbackCleanupRunnable(this)).start();
  }
}
