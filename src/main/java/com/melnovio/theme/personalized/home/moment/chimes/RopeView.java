/*
 * Draws one translucent white line from this view's top centre to a point that follows the
 * attached WindChimesView's position and horizontal translation.
 */
package com.melnovio.theme.personalized.home.moment.chimes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.DisplayUtils2;

public class RopeView extends View {

  private static final float STROKE_WIDTH = DisplayUtils2.dpToPx(1);
  private float scaleOffset;
  /**
   * Must be set through setChimesView before the first draw, since onDraw reads it without a
   * check.
   */
  private WindChimesView chimesView;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Distance below the chime's top where the line ends, starting at about 5.33 times the 1 dp
   * stroke unit.
   */
  private float offset = STROKE_WIDTH * 5.333333333f;

  public RopeView(Context context) {
    super(context);
  }

  public RopeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(STROKE_WIDTH * 1.33f);
    // An alpha of 153 out of 255 gives about 60% opacity.
    paint.setAlpha(153);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float startX = getWidth() / 2;
    float startY = getY();
    float endX = chimesView.getTranslationX() + getWidth() / 2;
    // Both offsets are floored to whole pixels before being added, so 5.6 adds 5.
    float endY = chimesView.getY() + (int) Math.floor(offset);
    canvas.drawLine(startX, startY, endX, endY + (int) Math.floor(scaleOffset), paint);
  }

  void setChimesView(WindChimesView chimesView) {
    this.chimesView = chimesView;
  }

  void setOffset(float offet) {
    this.offset = offet;
  }

  float getOffset() {
    return offset;
  }

  void setScaleOffset(float offset) {
    this.scaleOffset = offset;
  }
}
