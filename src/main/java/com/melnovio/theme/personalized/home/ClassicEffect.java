package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * The plain page slide: pages move with the scroll and are left untransformed, so a reset clears
 * whatever another effect set.
 */
public final class ClassicEffect extends TransitionEffect {
	public ClassicEffect(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setAlpha(1);
			page.setScaleX(1);
			page.setScaleY(1);
			page.setRotationY(0);
			page.setTranslationX(0);
			page.setTranslationY(0);
		}
	}

	@Override protected final void transformPage(View page, TransitionLayer layer, float scrollProgress) {
	}

	@Override public final String toString() {
		return "Classic";
	}
}
