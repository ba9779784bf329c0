/*
 * Feedback card that collects typed text and hands submission to FeedbackViewSubmitClickListener.
 * onFinishInflate looks up the header, card, close view, hint and input field. It pads the input
 * hint, applies a font from FontManager, and installs a watcher that logs the first edit and sets
 * the submit button's clickability from the trimmed text. The dismiss listener is only stored here
 * for other code to use.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.FeedbackViewSubmitClickListener;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.R;

public class FeedbackView extends RelativeLayout {
  public View submitHintView;
  public View cardView;
  /**
   * Its clickable flag follows the input text after each change.
   */
  public ShimmerButton submitButton;

  public EditText inputField;
  public View closeView;
  public AnimationControl dismissListener;
  public View headerView;

  public void setOnDismissListener(AnimationControl listener) {
    this.dismissListener = listener;
  }

  public FeedbackView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  @SuppressLint("SetTextI18n")
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.headerView = this.findViewById(R.id.hw);
    this.cardView = this.findViewById(R.id.zw);
    this.closeView = this.findViewById(R.id.a_m);
    this.submitHintView = this.findViewById(R.id.alc);
    this.inputField = this.findViewById(R.id.ala);
    this.submitButton = this.findViewById(R.id.alb);
    // Prefixing a space offsets the hint text; if the hint is null, the concatenation yields the
    // literal text " null".
    this.inputField.setHint(" " + this.inputField.getHint());
    Typeface typeface = FontManager.load("AGaramondPro-Regular.otf");
    this.inputField.setTypeface(typeface);
    this.inputField.addTextChangedListener(new TextWatcher() {
      // Kept per watcher, so the event is logged once per inflated view.
      private boolean hasTyped;

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        // Logs on the first change of any kind, including one that leaves the field blank.
        if (!this.hasTyped) {
          this.hasTyped = true;
          Analytics.logEvent("Opening_Feedback_PutIn");
        }

        // Whitespace-only text counts as empty and makes the button stop taking taps.
        if (TextUtils.isEmpty(editable.toString().trim())) {
          FeedbackView.this.submitButton.setClickable(false);
        } else {
          FeedbackView.this.submitButton.setClickable(true);
        }

      }
    });
    this.submitButton.setOnClickListener(new FeedbackViewSubmitClickListener(this));
  }
}
