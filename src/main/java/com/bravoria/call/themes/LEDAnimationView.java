/*
 * Draws six chains of ball bitmaps around the content area: a top row, a bottom row, and upper and
 * lower halves of a left and a right column. onDraw recomputes the grid whenever the size changes,
 * rescaling the bitmaps when the column count falls outside 4 to 10. It then draws every chain at
 * full alpha for balls set in litMask and faint alpha for the rest. onShow runs an endless
 * animator that rewrites litMask and invalidates on each frame; onDismiss cancels it and lights
 * all balls again.
 */
package com.bravoria.call.themes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.CallScreenCallback;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.ResourceIds6;

import java.util.ArrayList;
import java.util.List;

public class LEDAnimationView extends View
    implements CallScreenCallback {
  public static final String TAG = LEDAnimationView.class.getSimpleName();
  // Each bit in the mask corresponds to one ball.
  int[] maskPatterns = { 0x3f, 0x9, 0x12, 0x24 };
  /**
   * 0x3f sets the low six bits, so every ball is lit.
   */
  int defaultMask = 0x3f;
  int litMask = defaultMask;

  private ValueAnimator animator;
  List<Bitmap> ballBitmaps = new ArrayList<>();
  /**
   * Indices 0 to 5 run clockwise from the top: top, right upper, right lower, bottom, left lower,
   * left upper.
   */
  Ball[] balls = new Ball[6];

  // for draw
  private RectF drawRect = new RectF(0, 0, 0, 0);
  private Bitmap currentBitmap;

  private int ballWidth;
  private int ballHeight;

  private int verticalStep;
  private int horizontalStep;

  /**
   * Defaults only; onDraw replaces both from the measured size.
   */
  private int columnCount = 6;
  private int rowCount = 8;
  private boolean started = false;

  private Paint paint;

  private int viewWidth;
  private int viewHeight;

  private int gridWidth;
  private int gridHeight;

  private int offsetX;
  private int cellOffsetY;

  /**
   * Forces one more layout pass after the bitmaps were rescaled, even if the view size is
   * unchanged.
   */
  private boolean needsLayout;

  public LEDAnimationView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initBalls();
  }

  public LEDAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBalls();
  }



  public LEDAnimationView(Context context) {
    super(context);
    initBalls();
  }

  private void initBalls() {
    paint = new Paint(Paint.DITHER_FLAG);

    for (int i = 0; i < 6; i++) {
      balls[i] = new Ball(i);
    }
    // top and bottom rows are horizontal
    balls[0].horizontal = true;
    balls[3].horizontal = true;

    ballBitmaps.add(loadBitmap(ResourceIds6.DrawableIds.acb_phone_flash_ball_1));
    ballBitmaps.add(loadBitmap(ResourceIds6.DrawableIds.acb_phone_flash_ball_2));
    ballBitmaps.add(loadBitmap(ResourceIds6.DrawableIds.acb_phone_flash_ball_3));
    ballBitmaps.add(loadBitmap(ResourceIds6.DrawableIds.acb_phone_flash_ball_4));
    ballBitmaps.add(loadBitmap(ResourceIds6.DrawableIds.acb_phone_flash_ball_5));
    ballBitmaps.add(loadBitmap(ResourceIds6.DrawableIds.acb_phone_flash_ball_6));

    // Ball size comes from the first bitmap, and all six balls are drawn with bounds of that size.
    Bitmap textureBitmap = ballBitmaps.get(0);
    ballHeight = textureBitmap.getHeight();
    ballWidth = textureBitmap.getWidth();
  }

  /**
   * Returns null if decoding throws, after logging.
   */
  private Bitmap loadBitmap(int resId) {
    Bitmap bitmap = null;
    try {
      bitmap = BitmapFactory.decodeResource(getResources(), resId);
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
    return bitmap;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Each attach starts with all balls lit.
    litMask = defaultMask;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animator != null) {
      animator.end();
    }
  }

  @Override
  public final void onShow() {
    // A second onShow while the animator is running is ignored.
    if (animator != null && animator.isStarted()) {
      return;
    }

    animator = ValueAnimator.ofInt(0, 4);
    animator.setInterpolator(new LinearInterpolator());
    // 75 ms per step times six, so one sweep lasts 450 ms.
    animator.setDuration(75 * 6);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (Integer) animation.getAnimatedValue();
        // Keeps the low currentValue+1 bits: 0 gives 0x1 (top only), 2 gives 0x7 (top and right
        // side), 4 gives 0x1f. During the sweep ball 5 stays faint until the mask is reset.
        litMask = ~(0xffffffff << (currentValue + 1));
        invalidate();
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        // At each restart all six balls are lit again until the next update narrows the mask.
        litMask = defaultMask;
      }
    });
    animator.start();
  }

  @Override
  public final void onDismiss() {
    if (animator != null) {
      // Listeners are removed so this animator no longer touches the view. onShow then builds a
      // new animator, because this one is no longer started.
      animator.cancel();
      animator.removeAllUpdateListeners();
      animator.removeAllListeners();
    }
    litMask = defaultMask;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas userCanvas) {
    super.onDraw(userCanvas);
    // Lays out until the result is stable. Example: a 1200 px grid width with 100 px balls gives
    // 12 columns, which is over 10. Each bitmap is scaled to 200 px and needsLayout is set. The
    // next pass then gives 6 columns and positions the balls.
    while (true) {
      final int newWidth = getWidth();
      final int newHeight = getHeight();
      boolean layoutChanged = (newWidth != viewWidth || newHeight != viewHeight || needsLayout);

      if (layoutChanged) {
        needsLayout = false;
        viewWidth = newWidth;
        viewHeight = newHeight;

        if (ballWidth > 0) {
          // horizontal
          gridWidth = viewWidth - getPaddingLeft() - getPaddingRight();
          // Example: a 600 px width with 90 px balls gives 6 columns, a 100 px step, and an
          // offsetX of 5 that centers each ball in its cell.
          columnCount = gridWidth / ballWidth;
          if (columnCount > 0) {
            horizontalStep = gridWidth / columnCount;
            offsetX = (horizontalStep - ballWidth) / 2;
          }
        }

        if (ballHeight > 0) {
          // Two ball heights are reserved for the top and bottom rows.
          gridHeight = viewHeight - getPaddingBottom() - getPaddingTop() - ballHeight * 2;
          rowCount = gridHeight / ballHeight;
          // force even
          rowCount &= 0x7FFFFFFE;
          if (rowCount > 0) {
            verticalStep = gridHeight / rowCount;
            cellOffsetY = (verticalStep - ballWidth) / 2;
          }
        }

        // not suitable for small layout
        if (columnCount > 10 || columnCount < 4) {
          // If no rescale happens, needsLayout stays false and the next pass breaks out, leaving
          // the previous ball bounds in use.
          if (gridWidth > 0) {
            // Scaled so about six balls fit across the width, keeping each bitmap's aspect ratio.
            int ballSize = gridWidth / 6;
            if (ballSize > 0) {
              // scale bitmap
              for (int i = 0; i < ballBitmaps.size(); i++) {
                Bitmap src = ballBitmaps.get(i);
                float icon_scale = Math.min((float) ballSize / (float) src.getWidth(),
                    (float) ballSize / (float) src.getHeight());
                Bitmap ballBitmap = Bitmap.createScaledBitmap(src,
                    Math.round(src.getWidth() * icon_scale), Math.round(src.getHeight() * icon_scale),
                    true);
                ballBitmaps.set(i, ballBitmap);
              }

              // Another pass runs only if the ball size actually changed.
              needsLayout = ballBitmaps.get(0).getWidth() != ballWidth
                  || ballBitmaps.get(0).getHeight() != ballHeight;
              ballHeight = ballBitmaps.get(0).getHeight();
              ballWidth = ballBitmaps.get(0).getWidth();
              Log.d(TAG, "Scale ball size " + ballWidth + ", " + ballHeight);
            }
          }
        } else {
          for (Ball ball : balls) {
            int ballX = 0;
            int ballY = 0;

            switch (ball.index) {
              case 0: // top
                ballX = offsetX;
                ballY = 0;
                break;

              case 5: // left_up
                ballX = offsetX;
                ballY = ballHeight + cellOffsetY;
                break;

              case 1: // right_up
                ballX = offsetX + gridWidth - horizontalStep;
                ballY = ballHeight + cellOffsetY;
                break;

              case 2: // right_down
                ballX = offsetX + gridWidth - horizontalStep;
                // The lower side chains start half the grid height below the upper ones.
                ballY = ballHeight + gridHeight / 2 + cellOffsetY;
                break;

              case 4: // left_down
                ballX = offsetX;
                ballY = ballHeight + gridHeight / 2 + cellOffsetY;
                break;

              case 3: // bottom
                ballX = offsetX;
                // The bottom row sits one vertical step above the view's bottom edge.
                ballY = viewHeight - verticalStep + cellOffsetY;
                break;
            }

            ball.bounds.set(ballX, ballY, ballX + ballWidth, ballY + ballHeight);
            if (ball.horizontal) {
              // Horizontal chains span every column; each side chain covers half the rows.
              ball.trailLength = columnCount;
            } else {
              ball.trailLength = rowCount / 2;
            }
          }

          Log.d(TAG, "prepare draw , height = "
              + viewHeight
              + "width = "
              + viewWidth
              + ";ball horizontal count = "
              + columnCount
              + ", vertical count = "
              + rowCount);

          currentBitmap = null;
          break;
        }
      } else {
        break;
      }
    }

    userCanvas.save();
    // Ball coordinates are relative to the padded content area.
    userCanvas.translate(getPaddingLeft(), getPaddingTop());// move to content area

    for (Ball ball : balls) {
      currentBitmap = ballBitmaps.get(ball.index);

      for (int tail = 0; tail < ball.trailLength; tail++) {
        if (tail == 0) {
          // head
          drawRect.set(ball.bounds);
        } else {
          // another tail
          if (ball.horizontal) {
            // Only the two edges along the chain move. The other two keep the head's values from
            // tail 0, so each copy is shifted by one step per tail.
            drawRect.left = ball.bounds.left + horizontalStep * tail;
            drawRect.right = ball.bounds.right + horizontalStep * tail;
          } else {
            drawRect.top = ball.bounds.top + verticalStep * tail;
            drawRect.bottom = ball.bounds.bottom + verticalStep * tail;
          }
        }

        // 当前球是否需要点亮
        boolean littingUp = (litMask & 1 << ball.index) == 1 << ball.index;

        // Unlit balls are drawn at an alpha of 25 out of 255, about 10 percent.
        paint.setAlpha(littingUp ? 255 : 25);
        userCanvas.drawBitmap(currentBitmap, null/* src */, drawRect, paint);
      }
    }

    userCanvas.restore();
  }

  /**
   * Position and length of one chain. Its index selects both its bitmap and its bit in litMask.
   */
  static final class Ball {
    int trailLength;
    RectF bounds = new RectF(0, 0, 0, 0);
    int index;
    boolean horizontal;

    public Ball() {

    }

    public Ball(int index) {
      this.index = index;
    }
  }
}
