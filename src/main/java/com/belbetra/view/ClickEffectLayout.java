/*
 * Draws a press overlay on top of a RelativeLayout's children while the view is pressed. The
 * overlay is either an unscaled bitmap at the top-left corner or a rounded rectangle filled from a
 * color resource. The corner radius comes from the click_radius attribute and can be changed with
 * setRoundCorner. Each change of the pressed state triggers a redraw, so the overlay appears and
 * disappears with the touch.
 */
package com.belbetra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.AppConstants;

public class ClickEffectLayout extends RelativeLayout {
	
	private BitmapDrawable effectBitmap = null;
	private Paint paint;
	private float roundCorner = 0.0f;
	/**
	 * Holds a color resource id, not a color value; -1 selects the default click color resource.
	 */
	private int effectColor = -1;
	private int insetLeft;
	private int insetTop;
	private int insetRight;
	private int insetBottom;
	
	public ClickEffectLayout(Context context) {
		this(context, null);
	}
	
	public ClickEffectLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ClickEffectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, AppConstants.styleable.ClickEffectLayout);
		this.roundCorner = typedArray.getDimensionPixelSize(
				AppConstants.styleable.ClickEffectLayout_click_radius, 0);
		typedArray.recycle();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setEffectBitmap(BitmapDrawable effectBitmap) {
		this.effectBitmap = effectBitmap;
	}

	public void setRoundCorner(float roundCorner) {
		this.roundCorner = roundCorner;
	}

	public void setEffectColor(int effectColor) {
		this.effectColor = effectColor;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the overlay lands on top of them.
		super.dispatchDraw(canvas);
		if (isPressed()) {
			if (effectBitmap != null) {
				canvas.drawBitmap(effectBitmap.getBitmap(), 0, 0, paint);
				// A bitmap overlay replaces the color fill entirely.
				return;
			}
			if (effectColor != -1) {
				paint.setColor(getResources().getColor(effectColor));
			} else {
				paint.setColor(getResources().
						getColor(AppConstants.color.default_click_color));
			}
			// The insets start at zero, so by default the rectangle spans the whole view.
			canvas.drawRoundRect(
					new RectF(insetLeft, insetTop, getWidth() - insetRight, getHeight() - insetBottom), 
					roundCorner, roundCorner, paint);
		}
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
		// Without this redraw the overlay would not follow the pressed state.
		invalidate();
	}
	
}
