/*
 * Spins a page in its own plane about its centre, up to 180 degrees at a full page of progress,
 * while it shifts against the scroll direction.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class RollTransition extends TransitionEffect {
	public RollTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setRotation(0);
			page.setTranslationX(0);
		}
	}

	@Override protected final void transformPage(View view, TransitionLayer layer, float scrollProgress) {
		view.setPivotX(view.getWidth()/2);
		view.setPivotY(view.getHeight()/2);
		// Example: a progress of 0.5 in left-to-right mode gives a rotation of -90 degrees and a
		// shift of minus half the screen width.
		view.setRotation((rtl? -1: 1)*-scrollProgress*180);
		view.setTranslationX(-scrollProgress*(rtl? -1: 1)*getScreenWidth());
	}

	@Override public final String toString() {
		return "Roll";
	}
}
