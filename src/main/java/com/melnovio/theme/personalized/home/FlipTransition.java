/*
 * Turns a page up to 180 degrees about its vertical centre line while it fades out and shifts with
 * the scroll.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class FlipTransition extends TransitionEffect {
	public FlipTransition(DesktopLauncher host) {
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
		// Example: a progress of 0.5 gives a rotation of 90 degrees and an alpha of max(0, 1-1) =
		// 0. Past half a page the page stays hidden while the rotation continues to 180 degrees.
		view.setRotationY((rtl? -1: 1)*-scrollProgress*180);
		view.setAlpha(Math.max(0, 1-(Math.abs(scrollProgress)*2)));
		// The shift is the progress times the cached screen width, with its sign mirrored in
		// right-to-left mode.
		view.setTranslationX((rtl? -1: 1)*scrollProgress*getScreenWidth());
	}

	@Override public final String toString() {
		return "Flip";
	}
}
