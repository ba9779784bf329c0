/*
 * Scales the current page and its neighbour in opposite proportions during a scroll. Variant 0
 * also moves the pivot to an edge. Variant 1 scales the whole CellLayout instead of its shortcut
 * container, and skips the page resets when a page change starts or ends.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CellLayout;

public final class WaveTransition extends TransitionEffect {
	/**
	 * Variant 0 shrinks a page by up to 0.5; any other variant by up to 0.15.
	 */
	private int variant;
	private float scaleAmount;

	public WaveTransition(DesktopLauncher host) {
		this(host, 1);
	}

	public WaveTransition(DesktopLauncher host, int variant) {
		super(host);
		this.variant = variant;

		if(variant==0) scaleAmount = 0.5f;
		else scaleAmount = 0.15f;
	}

	@Override public final void onPageScrolled(int i, float v) {
		if(variant==1) {
			int dir = (v<0? -1: 1)+i;
			if(dir>=0&&dir<host.workspace.getChildCount()) {
				CellLayout child = (CellLayout) host.workspace.getChildAt(dir);
				if(child!=null) {
					// The whole CellLayout and a null layer are passed, not the shortcut container
					// and its transition layer.
					transformAdjacentPage(child, null, v);
				}
			}

			CellLayout child = (CellLayout) host.workspace.getChildAt(i);
			if(child!=null) transformPage(child, null, v);
		} else {
			super.onPageScrolled(i, v);
		}
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		// page is dereferenced without a null check, unlike the other effects.
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(page.getWidth()/2);
	}

	@Override public final void transformPage(View view, TransitionLayer layer, float scrollProgress) {
		float progress = Math.abs(scrollProgress);

		// Scaling is skipped while the workspace reports it is switching state, and the pivot is
		// still updated.
		if(!host.workspace.isSwitchingState()) {
			// Example with variant 0 and a progress of 0.4: the scale is 1-0.2 = 0.8.
			view.setScaleX(1-(scaleAmount*progress));
			view.setScaleY(1-(progress*scaleAmount));
		}

		if(variant==0) view.setPivotX(scrollProgress>0? rtl? 0: view.getWidth(): rtl? view.getWidth(): 0);
	}

	/**
	 * This replaces the base one-page shift with 1-|progress|. Example with variant 0 and a
	 * progress of 0.4: the neighbour scales to 1-0.5*0.6 = 0.7.
	 */
	@Override public final void transformAdjacentPage(View view, TransitionLayer layer, float scrollProgress) {
		float progress = Math.abs(scrollProgress);

		if(!host.workspace.isSwitchingState()) {
			view.setScaleX(1-(scaleAmount*(1-progress)));
			view.setScaleY(1-((1-progress)*scaleAmount));
		}

		if(variant==0) view.setPivotX(scrollProgress>0? rtl? view.getWidth(): 0: rtl? 0: view.getWidth());
	}

	@Override public final void onPageChangeStarted(int i) {
		// Variant 1 keeps the scale left from the last scroll, since no reset runs.
		if(variant!=1) super.onPageChangeStarted(i);
	}

	@Override public final void onPageChangeEnded(int i) {
		if(variant!=1) super.onPageChangeEnded(i);
	}

	@Override public final String toString() {
		return "Wave";
	}
}
