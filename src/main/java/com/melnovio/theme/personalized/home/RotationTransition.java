/*
 * Turns a page up to 90 degrees about its vertical centre line while it fades linearly and shifts
 * with the scroll.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class RotationTransition extends TransitionEffect {
	public RotationTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setTranslationX(0);
			page.setAlpha(1);
			page.setRotationY(0);
		}
	}

	@Override protected final void transformPage(View view, TransitionLayer layer, float scrollProgress) {
		view.setPivotX(view.getWidth()/2);
		view.setPivotY(view.getHeight()/2);
		view.setCameraDistance(view.getHeight()*8);
		// Example: a progress of -0.5 in left-to-right mode gives a rotationY of 45 degrees, alpha
		// 0.5, and a shift of minus half the screen width.
		view.setRotationY((rtl? -1: 1)*-scrollProgress*90);
		view.setAlpha(1-Math.abs(scrollProgress));
		view.setTranslationX((rtl? -1: 1)*scrollProgress*getScreenWidth());
	}

	@Override public final String toString() {
		return "Rotation";
	}
}
