/*
 * Squeezes a page horizontally toward one edge while it moves with the scroll. The scale reaches
 * zero at a full page of progress.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class ExtrusionTransition extends TransitionEffect {
	public ExtrusionTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setPivotX(page.getWidth()/2);
			page.setScaleX(1);
			page.setTranslationX(0);
		}
	}

	@Override public final void transformPage(View page, TransitionLayer layer, float scrollProgress) {
		if(rtl) {
			// The pivot stays on the edge that points away from the scroll direction, and
			// right-to-left mode mirrors that choice and the sign of the translation.
			page.setPivotX(scrollProgress>0? page.getWidth(): 0);
			page.setTranslationX(-scrollProgress*getScreenWidth());
		} else {
			page.setPivotX(scrollProgress>0? 0: page.getWidth());
			page.setTranslationX(scrollProgress*getScreenWidth());
		}
		// Example: a progress of 0.25 gives scaleX 0.75 and a shift of a quarter of the screen
		// width. resetPage ignores the layer.
		page.setScaleX(1-Math.abs(scrollProgress));
	}

	@Override public final String toString() {
		return "Extrusion";
	}
}
