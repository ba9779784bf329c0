/*
 * Swings a page along an arc, as if it hung from a hub far below it. The page rotates up to 30
 * degrees while its translations follow the circle.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class WindmillTransition extends TransitionEffect {
	public WindmillTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setTranslationX(0);
			page.setTranslationY(0);
			page.setRotation(0);
		}
	}

	@Override public final void transformPage(View view, TransitionLayer layer, float scrollProgress) {
		// Example: a progress of 0.5 in left-to-right mode rotates the page -15 degrees.
		view.setRotation((rtl? -1: 1)*-scrollProgress*30);

		// The radius of the arc is 2.3 times the page height.
		float x = 2.3f*view.getHeight();
		float angle = (float) Math.toRadians(30*scrollProgress);
		float hor = scrollProgress*getScreenWidth();

		// Example: with a height of 1000 and a progress of 0.5 the radius is 2300, so the
		// horizontal shift is 0.5*screenWidth-2300*sin 15°, about 595 less, and the vertical drop
		// is 2300*(1-cos 15°), about 78.
		hor -= (float) Math.sin(angle)*x;

		view.setTranslationX((rtl? -1: 1)*hor);
		view.setTranslationY(x*(1-(float) Math.cos(angle)));
	}

	@Override public final void transformAdjacentPage(View view, TransitionLayer layer, float scrollProgress) {
		// Applies the same one-page shift as the base class, but passes a null layer.
		transformPage(view, null, scrollProgress + (scrollProgress<0? 1: -1));
	}

	@Override public final String toString() {
		return "Windmill";
	}
}
