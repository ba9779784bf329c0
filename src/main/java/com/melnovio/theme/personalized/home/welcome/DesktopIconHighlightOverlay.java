/*
 * Full-screen overlay that dims everything except a circular hole around (centerX, centerY). It
 * draws a rotated icon bitmap scaled into a square around that hole and reveals up to three text
 * lines. Animators drive it through the @Keep progress setters and through ringProgress, and
 * dispatchDraw turns those values into hole radius, dim color, icon size and icon opacity. The
 * state field moves from IDLE to ACTIVE through the first end listener; a click or the home key
 * dismisses only from ACTIVE, passing through DISMISSING to DISMISSED, after which the animators,
 * home-key watcher and dismiss listener are released. centerX, centerY and iconBitmap must be set
 * before the first draw.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HomeKeyWatcher;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.List;

public class DesktopIconHighlightOverlay extends LinearLayout
    implements View.OnClickListener,
        HomeKeyWatcher.HomeKeyListener {

  private static final float[] RING_SCALES = {1.35F, 1.28F, 1.22F, 1.67F, 1.49F};
  private static final float[] BALL_SCALES = {1.37F, 0.88F, 0.96F, 0.83F, 1.48F};
  private static final float[] BALL_ANGLES = {
    (float) Math.toRadians(0.0),
    (float) Math.toRadians(30.0),
    (float) Math.toRadians(120.0),
    (float) Math.toRadians(180.0),
    (float) Math.toRadians(240.0)
  };
  private static final float[] BALL_SIZES = {0.89F, 1.07F, 1.33F, 1.0F, 1.03F};
  private static final int[] BALL_COLORS = {-1351595, -1352107, -8046877, -10376202, -336821};
  /**
   * Offset in pixels (20dp) below the rest position from which each text line starts.
   */
  private float textTranslationY;
  private Paint fillPaint;
  private float ringShowAlpha;
  /**
   * Cached on the first draw while it is zero, and not recomputed after that even if the center
   * changes.
   */
  private float maxRadius;
  private Paint clearPaint;
  private ArgbEvaluator colorEvaluator;
  private AnimationControl dismissListener;
  private Paint iconPaint;
  private Paint ringPaint;
  private boolean dismissOnClick;
  private boolean respondsToLeaveHint;
  private List<View> textViews;
  private Rect bounds;
  /**
   * At 0 the hole covers the whole screen and there is no dimming; at 1 the hole is
   * circleMaxRadius and the dim color is fully applied.
   */
  private float highlightProgress;
  /**
   * Truncated to whole degrees in dispatchDraw; only 90 and 270 get the recentering translation.
   */
  public float iconRotation;
  private int ballRadius;
  private float ringStrokeWidth;
  private int screenWidth;
  private int screenHeight;
  private int circleMaxRadius;
  HomeKeyWatcher homeKeyWatcher;
  /**
   * Holds one of the HighlightState int constants.
   */
  int state;
  Bitmap iconBitmap;
  ValueAnimator pulseAnimator;
  /**
   * Written by the custom interpolator during its settle phase and reset to 0 when dismissal
   * starts; it adds up to three stroke widths to the icon's half size.
   */
  float ringProgress;
  ValueAnimator highlightAnimator;
  int centerX;
  int centerY;
  private float ballsOrbitRadius;

  public DesktopIconHighlightOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.state = DesktopIconHighlightOverlay.HighlightState.IDLE;
    this.dismissOnClick = true;
    this.respondsToLeaveHint = true;
    this.textViews = new ArrayList<>(4);
    this.bounds = new Rect();
    // The watcher is created here, but its listener is attached in onFinishInflate.
    this.homeKeyWatcher = new HomeKeyWatcher(this.getContext());
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.setOnClickListener(this);
    // The spacer is sized to the navigation bar height so the content above it clears the bar; it
    // is skipped if the layout has no such view.
    View view = this.findViewById(R.id.aeg);
    if (view != null) {
      view.getLayoutParams().height = DisplayUtils2.getNavigationBarHeight(this.getContext());
      view.requestLayout();
    }

    this.screenWidth = DisplayUtils2.getScreenWidth(this.getContext());
    this.screenHeight = DisplayUtils2.getScreenHeight(this.getContext());
    this.circleMaxRadius = DisplayUtils2.dpToPx(47.0F);
    this.ballRadius = DisplayUtils2.dpToPx(3.0F);
    this.textTranslationY = DisplayUtils2.dpToPx(20.0F);
    this.ringStrokeWidth = DisplayUtils2.dpToPx(2.6F);
    this.colorEvaluator = new ArgbEvaluator();
    this.setLayerType(2, null);
    this.clearPaint = new Paint(1);
    // Drawing a circle with this paint erases the pixels under it, which cuts the hole in the dim
    // color.
    this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    this.ringPaint = new Paint(1);
    this.ringPaint.setStyle(Paint.Style.STROKE);
    this.ringPaint.setStrokeWidth(this.ringStrokeWidth);
    this.ringPaint.setColor(-1140850689);
    this.fillPaint = new Paint(1);
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.iconPaint = new Paint(3);
    this.textViews.clear();
    int childCount = this.getChildCount();

    for(int i = 0; i < childCount; ++i) {
      view = this.getChildAt(i);
      if (view instanceof TextView) {
        this.textViews.add(view);
        view.setAlpha(0.0F);
        view.setTranslationY(this.textTranslationY);
      }
    }

    this.homeKeyWatcher.setListener(this);
  }

  void setOnDismissListener(AnimationControl listener) {
    this.dismissListener = listener;
  }

  void setDismissOnClick(boolean dismissOnClick) {
    this.dismissOnClick = dismissOnClick;
  }

  void setRespondsToUserLeaveHint(boolean respondsToLeaveHint) {
    this.respondsToLeaveHint = respondsToLeaveHint;
  }

  @Keep
  public void setHighlightCircleProgress(float progress) {
    this.highlightProgress = progress;
  }

  @Keep
  public void setBallsOrbitRadiusProgress(float progress) {
    this.ballsOrbitRadius = progress;
  }

  @Keep
  public void setRingShowAlphaProgress(float alpha) {
    this.ringShowAlpha = alpha;
  }

  @Keep
  public void setTextLine1ShowProgress(float showProgress) {
    // Each line setter checks the list size, so a layout with fewer text views simply ignores the
    // extra lines.
    if (this.textViews.size() > 0) {
      this.applyTextProgress(showProgress, this.textViews.get(0));
    }
  }

  @Keep
  public void setTextLine2ShowProgress(float showProgress) {
    if (this.textViews.size() >= 2) {
      this.applyTextProgress(showProgress, this.textViews.get(1));
    }
  }

  @Keep
  public void setTextLine3ShowProgress(float showProgress) {
    if (this.textViews.size() >= 3) {
      this.applyTextProgress(showProgress, this.textViews.get(2));
    }
  }

  /**
   * Example: progress 0.5 gives alpha 0.5 and a shift of half of textTranslationY; progress 1
   * gives full alpha at the rest position.
   */
  private void applyTextProgress(float progress, View view) {
    view.setAlpha(progress);
    view.setTranslationY(this.textTranslationY * (1.0F - progress));
  }

  @Override
  public void onClick(View view) {
    if (this.dismissOnClick) {
      this.dismiss();
    }

  }

  @Override
  public final void onRecentApps() {
  }

  @Override
  public final void onHomeKey() {
    this.dismissIfEnabled();
  }

  /**
   * Returns true whenever respondsToLeaveHint is set, even if dismiss() did nothing because the
   * state was not ACTIVE.
   */
  final boolean dismissIfEnabled() {
    boolean handled;
    if (this.respondsToLeaveHint) {
      this.dismiss();
      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Nulling each field here means the dismiss end listener's null checks skip objects that were
    // already released.
    if (this.highlightAnimator != null) {
      this.highlightAnimator.cancel();
      this.highlightAnimator = null;
    }

    if (this.pulseAnimator != null) {
      this.pulseAnimator.cancel();
      this.pulseAnimator = null;
    }

    if (this.homeKeyWatcher != null) {
      this.homeKeyWatcher.unregister();
      this.homeKeyWatcher = null;
    }

  }

  /**
   * Proceeds only from ACTIVE and switches the state at once, so repeated clicks or home presses
   * return false and the dismiss animation runs a single time.
   */
  private boolean dismiss() {
    boolean dismissing = false;
    if (this.state == DesktopIconHighlightOverlay.HighlightState.ACTIVE) {
      dismissing = true;
    }

    if (dismissing) {
      this.state = DesktopIconHighlightOverlay.HighlightState.DISMISSING;
      if (this.dismissListener != null) {
        // The dismiss listener is paused before the exit animation and released only when that
        // animation ends.
        this.dismissListener.pause();
      }

      AnimatorSet animatorSet = (AnimatorSet)AnimatorInflater.loadAnimator(this.getContext(), R.animator.f);
      // Pointing the set at this view lets its property animators call this view's setters.
      animatorSet.setTarget(this);
      animatorSet.addListener(new AnimatorEndListener() {
        @Override
        public final void onAnimationStart(Animator animator) {
          super.onAnimationStart(animator);
          // With ringProgress back at 0, the icon bounds shrink to the hole radius during the
          // exit.
          DesktopIconHighlightOverlay.this.ringProgress = 0.0F;
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
          super.onAnimationEnd(animator);
          DesktopIconHighlightOverlay.this.state = DesktopIconHighlightOverlay.HighlightState.DISMISSED;
          if (DesktopIconHighlightOverlay.this.highlightAnimator != null) {
            DesktopIconHighlightOverlay.this.highlightAnimator.cancel();
            DesktopIconHighlightOverlay.this.highlightAnimator = null;
          }

          if (DesktopIconHighlightOverlay.this.pulseAnimator != null) {
            DesktopIconHighlightOverlay.this.pulseAnimator.cancel();
            DesktopIconHighlightOverlay.this.pulseAnimator = null;
          }

          if (DesktopIconHighlightOverlay.this.homeKeyWatcher != null) {
            DesktopIconHighlightOverlay.this.homeKeyWatcher.unregister();
            DesktopIconHighlightOverlay.this.homeKeyWatcher = null;
          }

          if (DesktopIconHighlightOverlay.this.dismissListener != null) {
            DesktopIconHighlightOverlay.this.dismissListener.release();
          }

        }
      });
      animatorSet.start();
    }

    return dismissing;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    float progress = this.highlightProgress;
    // Example: with a 1080x1920 screen and center (540, 1600), the farthest corner is the top-left
    // or top-right, at hypot(540, 1600), which is about 1689 px.
    if (this.maxRadius == 0.0F) {
      // Distance from the highlight center to the farthest screen corner
      float topLeft = (float)Math.hypot(this.centerX - 0.0, this.centerY - 0.0);
      float topRight = (float)Math.hypot(this.centerX - this.screenWidth, this.centerY - 0.0);
      float bottomLeft = (float)Math.hypot(this.centerX - 0.0, this.centerY - this.screenHeight);
      this.maxRadius = Math.max((float)Math.hypot(this.centerX - this.screenWidth, this.centerY - this.screenHeight), Math.max(bottomLeft, Math.max(topRight, Math.max(topLeft, 0.0F))));
    }

    // Linear blend from maxRadius at progress 0 to circleMaxRadius at 1; for example, 1689 and 141
    // at progress 0.5 give 915.
    float radius = this.maxRadius + progress * (this.circleMaxRadius - this.maxRadius);
    // The fill blends from color 0 to the dim color as highlightProgress goes from 0 to 1.
    canvas.drawColor((Integer)this.colorEvaluator.evaluate(this.highlightProgress, 0, -436207616));
    canvas.drawCircle(this.centerX, this.centerY, radius, this.clearPaint);
    // Example: radius 141, stroke 8 and ringProgress 1 give half size 165, so the icon fills a
    // 330-pixel square.
    int halfSize = (int)(radius + this.ringStrokeWidth * this.ringProgress * 3.0F);
    this.bounds.set(this.centerX - halfSize, this.centerY - halfSize, this.centerX + halfSize, this.centerY + halfSize);
    // ringShowAlpha in 0..1 maps to paint alpha 0..255.
    this.iconPaint.setAlpha((int)(255.0F * this.ringShowAlpha));
    Bitmap icon = this.iconBitmap;
    int rotation = (int)this.iconRotation;
    int width = icon.getWidth();
    int height = icon.getHeight();
    Matrix matrix = new Matrix();
    matrix.setRotate(rotation, width / 2.0F, height / 2.0F);
    float translateX;
    float translateY;
    // For a quarter turn the rotated image is shifted back into the swapped-size bitmap. Example:
    // 100x60 rotated 90 about (50,30) spans x 20..80 and y -20..80; the shift of (-20, 20) moves
    // it to 0..60 by 0..100.
    if (rotation == 90 || rotation == 270) {
      if (width > height) {
        translateX = height / 2.0F - width / 2.0F;
        translateY = translateX * -1;
      } else {
        translateY = width / 2.0F - height / 2.0F;
        translateX = translateY * -1;
      }
    } else {
      translateX = 0.0F;
      translateY = 0.0F;
    }

    matrix.postTranslate(translateX, translateY);
    // The output bitmap has width and height swapped relative to the source icon.
    Bitmap rotated = Bitmap.createBitmap(icon.getHeight(), icon.getWidth(), Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    new Canvas(rotated).drawBitmap(icon, matrix, paint);
    // The whole rotated bitmap is stretched into the square bounds.
    canvas.drawBitmap(rotated, null, this.bounds, this.iconPaint);
    // Children, such as the text lines, are drawn over the dimming and the icon.
    super.dispatchDraw(canvas);
  }

  /**
   * Plain int constants from 1 to 5, compared with == against the state field.
   */
  static final class HighlightState {
    public static final int IDLE;
    public static final int SHOWING;
    public static final int ACTIVE;
    public static final int DISMISSING;
    public static final int DISMISSED;
    private static final int[] VALUES;

    static {
      IDLE = 1;
      SHOWING = 2;
      ACTIVE = 3;
      DISMISSING = 4;
      DISMISSED = 5;
      VALUES = new int[]{IDLE, SHOWING, ACTIVE, DISMISSING, DISMISSED};
    }

    protected HighlightState() {
    }
  }
}
