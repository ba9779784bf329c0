/*
 * Draws a horizontal strip of equal-width color blocks inside two rectangular borders. onLayout
 * divides the width left inside the borders by the number of colors, and onDraw uses that width to
 * place each block left to right, so the colors array must be set before layout.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class ColorStripView extends View {
	public static final int INSET = DisplayUtils2.dpToPx(0);
	public static final int BORDER_WIDTH = DisplayUtils2.dpToPx(1);
	public static final int INNER_BORDER = DisplayUtils2.dpToPx(2);

	public int[] colors;
	public float frameWidth;
	private Paint paint;

	public ColorStripView(Context context) {
		super(context, null, 0);

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(Color.TRANSPARENT);
	}

	/**
	 * frameWidth is recomputed only here, so assigning colors needs a new layout pass first. For
	 * example, with a 100 px width, 3 px BORDER_WIDTH, 6 px INNER_BORDER and four colors, (100 - 6
	 * - 12) / 4 gives 20.5 px per block.
	 */
	protected final void onLayout(boolean p_changed, int p_left, int p_top,
			int p_right, int p_bottom) {
		super.onLayout(p_changed, p_left, p_top, p_right, p_bottom);

		float f = getWidth() - INSET * 2 - BORDER_WIDTH * 2 - INNER_BORDER * 2;
		if (colors != null) {
			frameWidth = f / colors.length;
		}
	}

	public final float getFrameWidth() {
		return this.frameWidth;
	}

	protected final void onDraw(Canvas canvas) {
		float f;

		if (this.colors == null) {
			return;
		}

		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setColor(0xFFDEDEDE);
		this.paint.setStrokeWidth(BORDER_WIDTH);
		// A stroke is centered on the rectangle edge, so the inset is moved by half the stroke
		// width to keep the whole line inside the view.
		f = (INSET + BORDER_WIDTH / 2f);

		//paint outer border
		canvas.drawRect(f, f, getWidth() - f, getHeight() - f, this.paint);
		this.paint.clearShadowLayer();

		//paint white inner frame
		this.paint.setStrokeWidth(INNER_BORDER);
		this.paint.setColor(Color.WHITE);
		f = (INSET + BORDER_WIDTH + INNER_BORDER / 2);
		canvas.drawRect(f, f, getWidth() - f, getHeight() - f, this.paint);

		//paint color strips side by side
		this.paint.setStrokeWidth(0);
		this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
		f = (INSET + BORDER_WIDTH + INNER_BORDER);

		// An empty array draws no blocks and leaves only the two borders.
		for (int i = 0; i < this.colors.length; i++) {
			this.paint.setColor(this.colors[i]);

			canvas.drawRect(f + this.frameWidth * i, f, f + this.frameWidth * (i + 1), getHeight() - f,
					this.paint);
		}
	}
}
