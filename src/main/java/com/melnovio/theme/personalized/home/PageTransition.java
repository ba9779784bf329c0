/*
 * Swings a page up to 70 degrees about its left edge while it fades and shifts with the scroll.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class PageTransition extends TransitionEffect {
	public PageTransition(DesktopLauncher host) {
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
		view.setPivotX(0);
		view.setPivotY(view.getHeight()/2);
		view.setCameraDistance(view.getHeight()*8);
		// Example: a progress of 0.5 in left-to-right mode gives -35 degrees, alpha 0.5, and a
		// shift of half the screen width. The pivot stays on the left edge in both directions.
		view.setRotationY((rtl? -1: 1)*-scrollProgress*70);
		view.setAlpha(1-Math.abs(scrollProgress));
		view.setTranslationX((rtl? -1: 1)*scrollProgress*getScreenWidth());
	}

	@Override public final String toString() {
		return "Page";
	}
}
