package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

/**
 * Scales the red, green and blue factors of the helper's color matrix by the animated value and
 * keeps alpha at 1. For example, 0.5 halves each color channel.
 */
public final class GrayscaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	
	private final CommonSetAsDefaultLayout layout;
	
	public GrayscaleAnimatorListener(CommonSetAsDefaultLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator anim) {
		// The animator must produce Float values, or the cast below throws.
		CommonSetAsDefaultLayout layout = this.layout;
		
		// Read the current animated value
		float fraction = (Float) anim.getAnimatedValue();
		
		// Update color matrix if supported
		final WeatherViewEffects helper = layout.helper;
		// Below API 17 every update is ignored, so no filter is ever set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Set the color matrix scale
			helper.colorMatrix.setScale(fraction, fraction, fraction, 1F);
			
			// Set the color matrix as the paint color filter
			helper.paint.setColorFilter(new ColorMatrixColorFilter(helper.colorMatrix));
			
			// Pass the paint to the layer view
			helper.layerView.setLayerPaint(helper.paint);
		}
	}
}
