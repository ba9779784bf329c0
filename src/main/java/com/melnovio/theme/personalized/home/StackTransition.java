/*
 * Slides the page with positive progress off the screen while it shrinks and fades, so the page
 * beneath appears to stay in place. Only the previous page counts as adjacent.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class StackTransition extends TransitionEffect {
	public StackTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setTranslationX(0);
			page.setAlpha(1);
			page.setScaleX(1);
			page.setScaleY(1);
		}
	}

	@Override protected final void transformPage(View view, TransitionLayer layer, float scrollProgress) {
		// A negative progress leaves the page untouched, so it keeps whatever the last reset gave
		// it.
		if(scrollProgress>0) {
			view.setTranslationX(scrollProgress*getScreenWidth() * (rtl? -1: 1));

			// The scale runs from 1 at a progress of 0 down to 0.66 at 1. Example: a progress of
			// 0.5 gives 0.66+0.5*0.34 = 0.83.
			float scale = 0.66f+((1-Math.abs(scrollProgress))*(1-0.66f));
			view.setScaleX(scale);
			view.setScaleY(scale);
			view.setAlpha(1-Math.abs(scrollProgress));
		}
	}

	/**
	 * Returns at most the index i-1 and never i+1. Page 0 gets an empty list.
	 */
	@Override public final List<Integer> getAdjacentPageIndices(int i) {
		List<Integer> list = new ArrayList<Integer>(2);
		if(i>0) list.add(i-1);
		return list;
	}

	@Override public final String toString() {
		return "Stack";
	}
}
