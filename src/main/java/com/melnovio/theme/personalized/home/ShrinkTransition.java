/*
 * Scales, fades and shifts a page in proportion to the scroll progress.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class ShrinkTransition extends TransitionEffect {
	public ShrinkTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setAlpha(1);
			page.setScaleX(1);
			page.setScaleY(1);
			page.setTranslationX(0);
		}
	}

	@Override public final void transformPage(View view, TransitionLayer layer, float scrollProgress) {
		// The scale uses the signed progress, so 0.5 gives 0.5 while -0.5 gives 1.5. The alpha
		// uses the absolute value, so both give 0.5.
		view.setScaleX(1-scrollProgress);
		view.setScaleY(1-scrollProgress);
		view.setAlpha(1-Math.abs(scrollProgress));
		view.setTranslationX((rtl? -scrollProgress: scrollProgress)*getScreenWidth());
	}

	@Override public final String toString() {
		return "Shrink";
	}
}
