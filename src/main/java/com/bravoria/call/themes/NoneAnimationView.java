/*
 * A FrameLayout theme with no animation: it shows its children as laid out and does nothing on
 * show or dismiss.
 */
package com.bravoria.call.themes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.CallScreenCallback;

public class NoneAnimationView extends FrameLayout implements CallScreenCallback {
  public NoneAnimationView(Context context) {
    super(context);
  }

  public NoneAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoneAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * There is nothing to start or stop, so repeated or unpaired calls have no effect.
   */
  @Override public final void onShow() {
  }

  @Override public final void onDismiss() {
  }
}
