/*
 * Starts a vertical shake on the float guide's shakeView and stores the animator in the view's
 * translateAnimator field. stopAnimation is called before the new animator replaces the old one.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class TranslateShakeRunnable implements Runnable
{
	private final FloatGuideView target;

	public TranslateShakeRunnable(FloatGuideView target)
	{
		this.target = target;
	}

	@Override
	public final void run()
	{
		final FloatGuideView f = this.target;
		f.stopAnimation();
		// If 6 dp converts to 12 px, the keyframes run 0, -12, 12, -12, 12, -12, 12, -12 and back
		// to 0: nine values that end at rest.
		int negativeOffset = -DisplayUtils2.dpToPx(6.0F);

		// Shake the view up and down around its resting position
		f.translateAnimator = ObjectAnimator.ofFloat(f.shakeView, View.TRANSLATION_Y,
				0, negativeOffset, -negativeOffset, negativeOffset, -negativeOffset, negativeOffset, -negativeOffset, negativeOffset, 0);
		// With a linear interpolator, 3500 ms across 8 equal segments between the nine keyframes
		// gives 437.5 ms per swing.
		f.translateAnimator.setDuration(3500);
		f.translateAnimator.setInterpolator(new LinearInterpolator());
		f.translateAnimator.start();
	}
}
