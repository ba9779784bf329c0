/*
 * Builds a numeric PIN keypad as a four-row table: nine digit keys in three rows, then a blank
 * cell, a zero key and a backspace key, each reporting its value (backspace as -1) to one
 * KeyboardClickListener. The keys draw their own press feedback as translucent circles: a tap runs
 * a short ripple, while a long press grows a highlighted disc that fades out once the finger
 * lifts. buildKeypad wires the touch, click and long-click listeners of each of the eleven keys.
 * The touch listener drives each key's pressed flag, and the click handlers set touchState so that
 * release knows whether to play the fade-out. setTouchable can swallow all touches, which stops
 * both the feedback and the callbacks.
 */
package com.melnovio.theme.personalized.home.applock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.R;
import android.support.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

public class PINKeyboardView extends TableLayout {

   /**
    * Receives 1 to 9 and 0 from the digit keys and -1 from backspace, once per gesture, whether it
    * was a tap or a long press.
    */
   public interface KeyboardClickListener {

      void onKeyClicked(int value);
   }

   /**
    * Text key that paints three circles over its label: a blurred fill disc of radius
    * rippleRadius, a full-size disc in ringPaint, and a disc in highlightPaint of radius
    * highlightRadius. Every paint starts at alpha 0, so nothing shows until an animator raises it.
    */
   static final class DigitKey extends TextView {
      /**
       * 1000 means idle, 1001 means after a tap and 1002 means after a long press.
       * PINKeyboardView's click handlers set it, and setKeyPressed reads it to decide whether the
       * long-press fade-out plays.
       */
      int touchState = 1000;

      /** 是否初始化 **/
      private boolean needsInit = true;

      /** 水波纹是否被按住 **/
      private boolean pressed;

      private float centerX;
      private float centerY;

      /** 水波纹最大的Radius **/
      private float maxRadius;

      /** 水波纹正在扩大的半径 **/
      private float rippleRadius;

      /** 圈圈发生高亮时的半径 **/
      private float highlightRadius;

      /** 圈圈发生高亮时的初始半径 **/
      private float highlightStartRadius;

      private Paint fillPaint;

      private Paint ringPaint;
      /**
       * Last alpha reached by the long-press ring, which the release fade scales down from. A
       * release halfway through the 400 ms ramp fades from 15.
       */
      private int ringAlpha;

      private Paint highlightPaint;

      /**
       * Package-visible so the keypad's click handler can start it directly.
       */
      ValueAnimator pressAnimator;
      private ValueAnimator highlightAnimator;
      private ValueAnimator ringAnimator;
      AnimatorSet pressSet;
      private ValueAnimator releaseRingAnimator;
      private ValueAnimator releaseHighlightAnimator;
      private AnimatorSet releaseSet;

      public DigitKey(Context context) {
         super(context);
         // Drawn in a software layer so that the BlurMaskFilter set on fillPaint below is applied.
         setLayerType(View.LAYER_TYPE_SOFTWARE, null);

         fillPaint = new Paint();
         fillPaint.setColor(getResources().getColor(R.color.b6));
         fillPaint.setAntiAlias(true);
         fillPaint.setStyle(Paint.Style.FILL);
         fillPaint.setAlpha(0);
         fillPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));

         ringPaint = new Paint();
         ringPaint.setColor(getResources().getColor(R.color.b6));
         ringPaint.setAntiAlias(true);
         ringPaint.setStyle(Paint.Style.FILL);
         ringPaint.setAlpha(0);

         highlightPaint = new Paint();
         highlightPaint.setColor(getResources().getColor(R.color.b7));
         highlightPaint.setAntiAlias(true);
         highlightPaint.setStyle(Paint.Style.FILL);
         highlightPaint.setAlpha(0);

         // Tap ripple of 320 ms, linear, and only the animated fraction is read, not the 0 to 100
         // value. The fill disc grows to maxRadius during the first half, while its alpha rises to
         // 30 in the first fifth and falls back to 0 by the end. At fraction 0.25 the radius is
         // half of maxRadius and the alpha is (int)(30 × (1 − 0.05/0.8)) = 28.
         pressAnimator = ValueAnimator.ofFloat(0f, 100f);
         pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float f = animation.getAnimatedFraction();
               if(f <= 0.5F) {
                  rippleRadius = maxRadius * (f / 0.5F);
               } else {
                  rippleRadius = maxRadius;
               }

               if(f <= 0.2F) {
                  fillPaint.setAlpha((int)(30 * f / 0.2F));
               } else {
                  fillPaint.setAlpha((int)(30 * (1.0F - (f - 0.2F) / 0.8F)));
               }

               invalidate();
            }
         });
         pressAnimator.setInterpolator(new LinearInterpolator());
         pressAnimator.setDuration(320L);

         // Long-press highlight: after a 100 ms delay the disc grows linearly from 0 to maxRadius
         // over 300 ms at alpha 60. highlightStartRadius tracks it so the release can continue
         // from wherever growth stopped. Updates are ignored once the key is released.
         ringAnimator = ValueAnimator.ofFloat(0f, 100f);
         ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  float f = animation.getAnimatedFraction();
                  highlightRadius = maxRadius * f;
                  highlightStartRadius = highlightRadius;
                  invalidate();
               }
            }
         });
         ringAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
               highlightPaint.setAlpha(60);
            }
         });
         ringAnimator.setInterpolator(new LinearInterpolator());
         ringAnimator.setDuration(300L);
         ringAnimator.setStartDelay(100L);

         // Long-press ring: the full-size disc's alpha climbs from 0 to 30 over 400 ms while the
         // key stays held.
         highlightAnimator = ValueAnimator.ofInt(0, 30);
         highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  ringAlpha = (Integer)animation.getAnimatedValue();
                  ringPaint.setAlpha(ringAlpha);
                  invalidate();
               }
            }
         });
         highlightAnimator.setInterpolator(new LinearInterpolator());
         highlightAnimator.setDuration(400L);

         // Started by the long-click handler, with both parts running at once and the highlight
         // after its own 100 ms delay.
         pressSet = new AnimatorSet();
         pressSet.playTogether(highlightAnimator, ringAnimator);

         // Release fade of the full-size disc from ringAlpha to 0 over 320 ms. No interpolator is
         // set, so the fraction follows ValueAnimator's default easing rather than the linear
         // press timing. If the key is pressed again mid-fade, updates stop and the paint keeps
         // its current alpha.
         releaseHighlightAnimator = ValueAnimator.ofFloat(0f, 100f);
         releaseHighlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  return;
               } else {
                  float f = animation.getAnimatedFraction();
                  ringPaint.setAlpha((int)((1.0F - f) * ringAlpha));
                  invalidate();
               }
            }
         });
         releaseHighlightAnimator.setDuration(320L);

         // Release of the highlight disc. If the press ended before it reached full size, it first
         // finishes growing from highlightStartRadius to maxRadius within the first fifth at alpha
         // 60, then fades as 60 × (1 − f) / 0.8, which is 60 at f = 0.2, 30 at f = 0.6 and 0 at f
         // = 1. An already full disc simply fades as 60 × (1 − f).
         releaseRingAnimator = ValueAnimator.ofFloat(0f, 100f);
         releaseRingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  return;
               } else {
                  float f = animation.getAnimatedFraction();
                  if(highlightStartRadius < maxRadius) {
                     if(f <= 0.2F) {
                        highlightRadius = highlightStartRadius + (maxRadius - highlightStartRadius) * f / 0.2F;
                        highlightPaint.setAlpha(60);
                     } else {
                        highlightRadius = maxRadius;
                        highlightPaint.setAlpha((int)(60 * (1.0F - f) / 0.8F)) ;
                     }
                  } else {
                     highlightPaint.setAlpha((int)(60 * (1.0F - f)));
                  }
                  invalidate();
               }
            }
         });
         releaseRingAnimator.setDuration(320L);

         releaseSet = new AnimatorSet();
         releaseSet.playTogether(releaseHighlightAnimator, releaseRingAnimator);
      }

      /**
       * Called with true on ACTION_DOWN and with false on ACTION_UP, CANCEL or OUTSIDE. The flag
       * gates the long-press updates (only while held) and the release updates (only while not
       * held). On release the fade-out plays only after a long press (touchState 1002), and
       * touchState then returns to 1000. The touch listener runs before the platform performs the
       * click on ACTION_UP, so a tap's 1001 is set after this reset.
       */
      public void setKeyPressed(boolean pressed) {
         this.pressed = pressed;
         if ( !pressed ) {
            if ( touchState == 1002 ) {
               releaseSet.start();
            }
            touchState = 1000;
         }
      }

      @Override
      protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);
         // Width and height are known only after layout, so the geometry is computed on the first
         // draw and then kept, and a later resize does not recompute it. maxRadius is half the
         // shorter side minus a 2 dp margin: a 120 × 80 px key gives centre (60, 40) and a radius
         // of 40 px less 2 dp.
         if (needsInit) {
            centerX = getWidth() * 1.0f / 2;
            centerY = getHeight() * 1.0f / 2;
            highlightRadius = 0.0f;
            rippleRadius = 0.0f;
            maxRadius = Math.min(centerX, centerY) - DisplayUtils2.dpToPx(2.0F);
            needsInit = false;
         }

         // Drawn after super.onDraw, so the circles lie over the label. Their alpha never exceeds
         // 60, which lets the text show through.
         canvas.drawCircle(centerX, centerY, rippleRadius, fillPaint);
         canvas.drawCircle(centerX, centerY, maxRadius, ringPaint);
         canvas.drawCircle(centerX, centerY, highlightRadius, highlightPaint);
      }
   }

   /**
    * Backspace key with the same circle feedback as DigitKey, plus an icon bitmap drawn on top.
    * Here highlightAnimator grows the highlight disc and stores its size in ringRadius for the
    * release, while ringAlphaAnimator raises the full disc's alpha.
    */
   static final class BackspaceKey extends AppCompatImageView {
      /**
       * Same 1000/1001/1002 meaning as in DigitKey.
       */
      int touchState = 1000;

      private float centerX;
      private float centerY;
      private boolean needsInit = true;

      private float maxRadius;
      private float pressRadius;
      private float highlightRadius;
      private float ringRadius;

      private boolean pressed;
      private Bitmap iconBitmap;
      private int bitmapWidth;
      private int bitmapHeight;
      private int ringAlpha;

      private Paint fillPaint;
      private Paint ringPaint;
      private Paint highlightPaint;
      private Paint iconPaint;
      ValueAnimator pressAnimator;
      private ValueAnimator highlightAnimator;
      private ValueAnimator ringAlphaAnimator;
      AnimatorSet pressSet;
      private ValueAnimator releaseRingAnimator;
      private ValueAnimator releaseHighlightAnimator;
      private AnimatorSet releaseSet;

      public BackspaceKey(Context context) {
         super(context);

         // Software layer so the BlurMaskFilter on fillPaint is applied.
         setLayerType(View.LAYER_TYPE_SOFTWARE, null);

         fillPaint = new Paint();
         fillPaint.setColor(getResources().getColor(R.color.b6));
         fillPaint.setAntiAlias(true);
         fillPaint.setStyle(Paint.Style.FILL);
         fillPaint.setAlpha(0);
         fillPaint.setMaskFilter(new BlurMaskFilter(2f, BlurMaskFilter.Blur.INNER));

         ringPaint = new Paint();
         ringPaint.setColor(getResources().getColor(R.color.b6));
         ringPaint.setAntiAlias(true);
         ringPaint.setStyle(Paint.Style.FILL);
         ringPaint.setAlpha(0);

         highlightPaint = new Paint();
         highlightPaint.setColor(getResources().getColor(R.color.b7));
         highlightPaint.setAntiAlias(true);
         highlightPaint.setStyle(Paint.Style.FILL);
         highlightPaint.setAlpha(0);

         iconPaint = new Paint();
         iconPaint.setAntiAlias(true);
         iconPaint.setColor(getResources().getColor(R.color.bf));
         highlightPaint.setStyle(Paint.Style.FILL);

         // Same tap ripple as DigitKey: the radius reaches maxRadius at half time, and the fill
         // alpha peaks at 30 at f = 0.2 and returns to 0 at the end.
         pressAnimator = ValueAnimator.ofFloat(0f, 100f);
         pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float f = animation.getAnimatedFraction();
               if (f <= 0.5f) {
                  pressRadius = (f / 0.5f) * maxRadius;
               } else {
                  pressRadius = maxRadius;
               }

               if (f <= 0.2f) {
                  fillPaint.setAlpha((int) (f * 30 / 0.2f));
               } else {
                  float b = f - 0.2f;
                  float c = 0.8f;
                  fillPaint.setAlpha((int) (30 * (1 - (b / c))));
               }

               invalidate();
            }
         });
         pressAnimator.setInterpolator(new LinearInterpolator());
         pressAnimator.setDuration(320L);

         // While held, grows the highlight disc from 0 to maxRadius at alpha 60 after a 100 ms
         // delay. ringRadius records the reached size as the release's starting point.
         highlightAnimator = ValueAnimator.ofFloat(0f, 100f);
         highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  float f = animation.getAnimatedFraction();
                  highlightRadius = f * maxRadius;
                  ringRadius = highlightRadius;
                  invalidate();
               }
            }
         });
         highlightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
               highlightPaint.setAlpha(60);
            }
         });
         highlightAnimator.setInterpolator(new LinearInterpolator());
         highlightAnimator.setDuration(300L);
         highlightAnimator.setStartDelay(100L);

         // Raises the full-size disc's alpha from 0 to 30 over 400 ms. ringAlpha keeps the last
         // value for the release fade.
         ringAlphaAnimator = ValueAnimator.ofInt(0, 30);
         ringAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  ringAlpha = (Integer)animation.getAnimatedValue();
                  ringPaint.setAlpha(ringAlpha);
                  invalidate();
               }
            }
         });
         ringAlphaAnimator.setInterpolator(new LinearInterpolator());
         ringAlphaAnimator.setDuration(400L);

         pressSet = new AnimatorSet();
         pressSet.playTogether(ringAlphaAnimator, highlightAnimator);

         // Fades the full-size disc from ringAlpha to 0, and is skipped while the key is held
         // again.
         releaseRingAnimator = ValueAnimator.ofFloat(0f, 100f);
         releaseRingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  return;
               } else {
                  float f = animation.getAnimatedFraction();
                  ringPaint.setAlpha((int)(ringAlpha * (1.0F - f)));
                  invalidate();
               }
            }
         });
         releaseRingAnimator.setDuration(320L);

         // Completes a short highlight from ringRadius up to maxRadius during the first fifth and
         // then fades it. A full-size highlight just fades from 60 to 0.
         releaseHighlightAnimator = ValueAnimator.ofFloat(0f, 100f);
         releaseHighlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if(pressed) {
                  return;
               } else {
                  float f = animation.getAnimatedFraction();
                  if(ringRadius < maxRadius) {
                     if(f <= 0.2F) {
                        highlightRadius = ringRadius + (maxRadius - ringRadius) * f / 0.2F;
                        highlightPaint.setAlpha(60);
                     } else {
                        highlightRadius = maxRadius;
                        highlightPaint.setAlpha((int)(60 * (1.0F - f) / 0.8F));
                     }
                  } else {
                     highlightPaint.setAlpha((int)(60 * (1.0F - f)));
                  }

                  invalidate();
               }
            }
         });
         releaseHighlightAnimator.setDuration(320L);

         releaseSet = new AnimatorSet();
         releaseSet.playTogether(releaseRingAnimator, releaseHighlightAnimator);
      }

      /**
       * Stores the bitmap and its size for onDraw instead of handing it to ImageView, so only this
       * class's onDraw paints the icon, above the circles.
       */
      @Override
      public void setImageBitmap(Bitmap iconBitmap) {
         this.iconBitmap = iconBitmap;
         bitmapWidth = iconBitmap.getWidth();
         bitmapHeight = iconBitmap.getHeight();
      }

      /**
       * Same release rule as DigitKey.setKeyPressed: the fade-out plays only after a long press.
       */
      public void setKeyPressed(boolean pressed) {
         this.pressed = pressed;
         if ( !pressed ) {
            if ( touchState == 1002 ) {
               releaseSet.start();
            }
            touchState = 1000;
         }
      }

      @Override
      protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);

         // Geometry is fixed on the first draw, as in DigitKey: centre of the view, and half the
         // shorter side minus 2 dp.
         if (needsInit) {
            centerX = getWidth() * 1.0f / 2;
            centerY = getHeight() * 1.0f / 2;
            highlightRadius = 0.0f;
            pressRadius = 0.0f;
            maxRadius = Math.min(centerX, centerY) - DisplayUtils2.dpToPx(2.0F);
            needsInit = false;
         }

         canvas.drawCircle(centerX, centerY, pressRadius, fillPaint);
         canvas.drawCircle(centerX, centerY, maxRadius, ringPaint);
         canvas.drawCircle(centerX, centerY, highlightRadius, highlightPaint);
         // Centres the icon using integer halving: a 25 px wide icon at centreX 60 starts at x =
         // 60 − 12 = 48.
         canvas.drawBitmap(iconBitmap, (float) (centerX - bitmapWidth / 2), (float) (centerY - bitmapHeight / 2), iconPaint);
      }
   }

   /**
    * Null until set. The click handlers skip the callback while it is null.
    */
   private KeyboardClickListener keyListener;

   /**
    * When false, the touch listener consumes every event, so keys neither animate nor fire
    * callbacks.
    */
   private boolean touchable = true;

   /**
    * The default button layout: 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1 (-1 = back)
    */
   private static final int[] KEY_VALUES = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1};

   public PINKeyboardView(Context context) {
      super(context);

      buildKeypad();
   }

   public PINKeyboardView(Context context, AttributeSet attrs) {
      super(context, attrs);

      buildKeypad();
   }

   /**
    * Adds rows top to bottom and collects the interactive keys in views in the same order as
    * KEY_VALUES, so views[i] reports KEY_VALUES[i]. Adding or reordering a key requires changing
    * both together.
    */
   private void buildKeypad() {
      this.setStretchAllColumns(true);
      this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

      final List<View> views = new ArrayList<>();

      // Build the 1-9 rows
      for(int i = 0; i < 3; i++) {
         final TableRow row = new TableRow(getContext());
         row.setGravity(Gravity.CENTER);
         // Rows are MATCH_PARENT with weight 1 and cells are width 0 with weight 1, so the space
         // splits into equal rows and equal columns.
         row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

         for(int k = 0; k < 3; k++) {
            final DigitKey key = new DigitKey(getContext());
            final TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);

            key.setLayoutParams(params);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            key.setTextColor(getResources().getColor(android.R.color.white));
            key.setGravity(Gravity.CENTER);
            // Labels run 1 to 9 row by row: row i = 1 and column k = 2 give 1 × 3 + 2 + 1 = 6.
            key.setText(String.valueOf(i * 3 + k + 1));

            row.addView(key);
            views.add(key);
         }

         addView(row);
      }

      // Build the last row
      TableRow row = new TableRow(getContext());
      row.setGravity(Gravity.CENTER);
      row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

      TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);

      // Blank cell that pushes zero into the middle column. It is kept out of views, so it gets no
      // listeners and does not shift the value mapping.
      TextView empty = new TextView(getContext());
      empty.setLayoutParams(params);

      DigitKey zero = new DigitKey(getContext());
      params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
      zero.setLayoutParams(params);
      zero.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
      zero.setTextColor(getResources().getColor(android.R.color.white));
      zero.setGravity(Gravity.CENTER);
      zero.setText("0");

      BackspaceKey remove = new BackspaceKey(getContext());
      params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
      remove.setLayoutParams(params);
      // Rasterises the vector icon into an ARGB_8888 bitmap at its intrinsic size, because
      // BackspaceKey draws a Bitmap rather than a drawable.
      VectorDrawableCompat drawable = VectorDrawableCompat.create(AppContext.getAppContext().getResources(),R.drawable.d9,null);
      Bitmap bitmap;
      if (drawable == null) {
         bitmap = null;
      } else {
         int width = drawable.getIntrinsicWidth();
         int height = drawable.getIntrinsicHeight();
         bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         drawable.setBounds(0, 0, width, height);
         drawable.draw(canvas);
      }
      remove.setImageBitmap(bitmap);

      row.addView(empty);
      row.addView(zero);
      row.addView(remove);

      views.add(zero);
      views.add(remove);

      addView(row);

      // views holds 11 entries, matching the length of KEY_VALUES.
      for(int i = 0; i < views.size(); i++) {
         final int keyValue = KEY_VALUES[i];
         final View thisView = views.get(i);
         thisView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Returning false lets the view's own handling go on to deliver the click or long
               // click. When touch is disabled, returning true consumes the event so neither
               // fires.
               if(touchable) {
                  switch(event.getAction()) {
                     case MotionEvent.ACTION_DOWN:
                        if ( v instanceof DigitKey) {
                           ((DigitKey) v).setKeyPressed(true);
                        } else if (v instanceof BackspaceKey ) {
                           ((BackspaceKey) v).setKeyPressed(true);
                        }

                        break;
                     // Every way a gesture can end clears the pressed flag, which stops the
                     // long-press growth and lets the release fade run.
                     case MotionEvent.ACTION_CANCEL:
                     case MotionEvent.ACTION_OUTSIDE:
                     case MotionEvent.ACTION_UP:
                        if ( v instanceof DigitKey) {
                           ((DigitKey) v).setKeyPressed(false);
                        } else if (v instanceof BackspaceKey ) {
                           ((BackspaceKey) v).setKeyPressed(false);
                        }
                        break;
                  }

                  return false;
               } else {
                  return true;
               }
            }
         });

         // A tap reports the value and plays the short ripple. touchState 1001 keeps a later
         // release from starting the long-press fade.
         thisView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               if(keyListener != null) {
                  keyListener.onKeyClicked(keyValue);
               }
               if (view instanceof DigitKey) {
                  DigitKey key = (DigitKey) view;
                  key.touchState = 1001;
                  key.pressAnimator.start();
               } else if (view instanceof BackspaceKey ) {
                  BackspaceKey key = (BackspaceKey) view;
                  key.touchState = 1001;
                  key.pressAnimator.start();
               }
            }
         });

         // A long press reports the value while the finger is still down and starts the held
         // highlight. Returning true consumes the gesture so no tap follows on release, giving one
         // callback per gesture.
         thisView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
               if ( keyListener != null ) {
                  keyListener.onKeyClicked(keyValue);
               }
               if (view instanceof DigitKey) {
                  DigitKey key = (DigitKey) view;
                  key.touchState = 1002;
                  key.pressSet.start();
               } else if (view instanceof BackspaceKey ) {
                  BackspaceKey key = (BackspaceKey) view;
                  key.touchState = 1002;
                  key.pressSet.start();
               }
               return true;
            }
         });
      }
   }

   /**
    * Set the callback for when a number has been pressed
    *
    * @param listener listener to get notified
    */
   public void setOnKeyboardClickListener(KeyboardClickListener listener) {
      // Passing null simply silences the key callbacks.
      this.keyListener = listener;
   }

   /**
    * Disable or enable all onTouch events for the keyboard view (so no highlights will be triggered)
    *
    * @param enable enable or disable the touch events
    */
   public void setTouchable(boolean enable) {
      // Read on each touch event, so the change applies from the next event onward.
      this.touchable = enable;
   }
}
