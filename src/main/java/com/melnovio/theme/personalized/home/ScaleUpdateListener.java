/*
 * Update listener that copies the animator's current value into both the X and Y scale of a view,
 * so the view scales evenly.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

final class   ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final View view;

	@Override
	public final void onAnimationUpdate (final ValueAnimator animation ) {
		final View view = this.view;
		// The animator must produce Float values, or this cast throws ClassCastException.
		final float value = (Float) animation.getAnimatedValue();
		view.setScaleX(value);
		view.setScaleY(value);
	}

	
	 ScaleUpdateListener (View view ) {
		this.view = view;
	}
	
}
