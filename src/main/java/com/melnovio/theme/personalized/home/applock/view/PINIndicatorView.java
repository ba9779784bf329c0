package com.melnovio.theme.personalized.home.applock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of four dot images showing how many PIN digits have been entered; it holds at most four
 * digits.
 */
public class PINIndicatorView extends LinearLayout {

   public interface PinFinishedListener {

      void onPinEntered(String pin);
   }

   private List<ImageView> dots = new ArrayList<>();

   private List<Integer> enteredDigits = new ArrayList<>();

   private Handler handler = new Handler();

   private PinFinishedListener listener;

   public PINIndicatorView(Context context) {
      super(context);

      initViews(context);
   }

   public PINIndicatorView(Context context, AttributeSet attrs) {
      super(context, attrs);

      initViews(context);
   }

   public PINIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initViews(context);
   }

   private void initViews(Context context) {
      for(int i = 0; i < 4; i++) {
         ImageView iv = new ImageView(context);

         // Each dot is 34dp wide with 12dp padding on both sides, leaving a 10dp by 10dp image
         // area.
         LayoutParams params = new LayoutParams(DisplayUtils2.dpToPx(34.0F), DisplayUtils2.dpToPx(10.0F));
         iv.setLayoutParams(params);
         iv.setImageResource(R.drawable.d0);
         iv.setPadding(DisplayUtils2.dpToPx(12.0F), 0, DisplayUtils2.dpToPx(12.0F), 0);

         dots.add(iv);
         this.addView(iv);
      }
   }

   /**
    * Set a listener for when 4 digits have been entered
    *
    * @param listener listener to get notified when 4 digits have been entered
    */
   public void setOnPINFinishedListener(PinFinishedListener listener) {
      this.listener = listener;
   }

   /**
    * Add a digit to the indicator view, filling the next 'empty' dot. When 4 digits have been
    * entered, the entered digits are decoded into the PIN-code and the listener gets notified
    *
    * @param digit the digit that was entered
    */
   public final void addDigit(int digit) {
      // Digits past the fourth are ignored until removeDigit or the delayed reset empties the
      // list.
      if(enteredDigits.size() < 4) {
         // The dot index equals the count before adding, so the first digit fills dot 0.
         dots.get(enteredDigits.size()).setImageResource(R.drawable.cx);
         enteredDigits.add(digit);
         if(enteredDigits.size() == 4) {
            // This fires exactly when the fourth digit arrives, so the listener has to be set by
            // then.
            listener.onPinEntered(getDecodedPIN());
         }
      }
   }

   public final void removeDigit() {
      if(enteredDigits.size() > 0) {
         // The last filled dot is emptied before the list shrinks, so index size - 1 still points
         // at it.
         dots.get(enteredDigits.size() - 1).setImageResource(R.drawable.d0);
         enteredDigits.remove(enteredDigits.size() - 1);
      }
   }

   public final void setIndicatorState(int state) {
      // States 2, 4 and 5 share one image and 3 uses another; any other value leaves the dots as
      // they are.
      switch(state) {
         case 4:
         case 2:
         case 5:
            for(ImageView dot : dots) {
               dot.setImageResource(R.drawable.cy);
            }
            break;
         case 3:
            for(ImageView dot : dots) {
               dot.setImageResource(R.drawable.cz);
            }
            break;
         default:
            break;
      }
   }

   /**
    * If any digits have been entered, reset the indicator view after a short delay by removing all PIN-digits
    */
   public final void resetAfterDelay() {
      if(enteredDigits.size() != 0) {
         // The clear runs 500 ms later on the handler's thread. Digits added in that window are
         // cleared too, and each call posts its own clear.
         handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
               enteredDigits.clear();
               for(ImageView dot : dots) {
                  dot.setImageResource(R.drawable.d0);
               }
            }
         }, 500);
      }
   }

   private String getDecodedPIN() {
      StringBuilder decodedPIN = new StringBuilder();
      // Digits are joined in entry order, so 0, 4, 0, 9 gives "0409" and leading zeros are kept.
      for(Integer i : enteredDigits) {
         decodedPIN.append(i);
      }

      return decodedPIN.toString();
   }
}
