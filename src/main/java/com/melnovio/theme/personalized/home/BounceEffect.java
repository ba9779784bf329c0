package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Pages hop while they slide: each rises by up to a tenth of its height at mid-swipe and lands
 * when the swipe ends.
 */
public final class BounceEffect extends TransitionEffect {
	public BounceEffect(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) page.setTranslationY(0);
	}

	@Override protected final void transformPage(View page, TransitionLayer layer, float scrollProgress) {
		page.setTranslationY((float) (-Math.sin(Math.PI*Math.abs(scrollProgress))*page.getHeight()*0.1f));
	}

	@Override public final String toString() {
		return "Bounce";
	}
}
