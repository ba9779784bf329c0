/*
 * Draws a horizontal shadow strip whose left and right bounds follow two page fractions set by
 * PageOverlayLayout. That class also writes alpha and the drawable's alpha directly and then calls
 * invalidate.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public final class EdgeShadowView extends View {
	/**
	 * Opacity as a 0..1 fraction. It is scaled by 204 into the drawable's 0..255 alpha, so the
	 * shadow is never fully opaque.
	 */
	float alpha = 0;
	private final int shadowHeight;
	final Drawable shadowDrawable;

	private float pageOffset = 0;
	private float pageWidthRatio = 0;

	boolean rtl;

	public EdgeShadowView(Context context) {
		super(context, null, 0);

		// SetProperties
		shadowHeight = context.getResources().getDimensionPixelSize(R.dimen.qg);
		shadowDrawable = ContextCompat.getDrawable(context, R.drawable.a83);
		shadowDrawable.setCallback(this);
		// alpha is 0 at this point, so the shadow starts fully transparent.
		shadowDrawable.setAlpha((int) (alpha*204));

		rtl = DisplayUtils2.isRtl();
	}

	/**
	 * Both values are fractions of this view's width. They are not applied until the next onDraw.
	 */
	final void setOffsets(float off, float wid) {
		pageOffset = off;
		pageWidthRatio = wid;
	}

	@Override protected final void onDraw(Canvas canvas) {
		int offset = 0;
		int width = getRight()-getLeft();
		int pgOffset = (int) (pageOffset*width);
		int pgWidthRatio = (int) (pageWidthRatio*width);

		// Example: width 1000, offset 0.3, ratio 0 gives bounds from 300 to 1000+100 = 1100
		// across, and 0 to shadowHeight down.
		shadowDrawable.setBounds(pgOffset-(pgWidthRatio/3), offset, width-pgWidthRatio+(pgOffset/3), offset+shadowHeight);
		shadowDrawable.draw(canvas);
	}
}
