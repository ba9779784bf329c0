/*
 * Button whose constructors all apply a medium-weight sans-serif typeface, using the
 * "sans-serif-medium" family on API 21 and later.
 */
package com.melnovio.theme.personalized.home.applock.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class RobotoMediumButton extends Button {

   public RobotoMediumButton(Context context) {
      super(context);

      applyMediumTypeface();
   }

   public RobotoMediumButton(Context context, AttributeSet attrs) {
      super(context, attrs);

      applyMediumTypeface();
   }

   public RobotoMediumButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      applyMediumTypeface();
   }

   private void applyMediumTypeface() {
      // Below API 21, the regular sans-serif typeface is used instead.
      if (Build.VERSION.SDK_INT >= 21) {
         setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      } else {
         setTypeface(Typeface.SANS_SERIF);
      }
   }
}
