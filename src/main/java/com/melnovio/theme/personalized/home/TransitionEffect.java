/*
 * Forms the base of the workspace page-transition effects. It feeds scroll progress to the current
 * page and one neighbour through transformPage, and resets every page through resetPage when a
 * page change starts or ends. Subclasses supply the two abstract methods, and the name returned by
 * toString decides equality. host.workspace is assumed to hold only CellLayout children, since
 * every loop casts them.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CellLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class TransitionEffect {
	protected DesktopLauncher host;
	/**
	 * Read once when the effect is built, so a later change of layout direction is not picked up.
	 */
	protected boolean rtl;

	public TransitionEffect(DesktopLauncher host) {
		this.host = host;
		rtl = DisplayUtils2.isRtl();
	}

	public void onPageSelected(int i) {}

	public void onPageScrolled(int i, float v) {
		if(host.isDestroyed()) return;

		// adjust adjacent pages
		int dir = (v<0? -1: 1)+i;
		if(dir>=0&&dir<host.workspace.getChildCount()) {
			CellLayout child = (CellLayout) host.workspace.getChildAt(dir);
			if(child!=null) transformAdjacentPage(child.getShortcutsAndWidgets(), child.getTransitionBgView(), v);
		}

		// adjust current page
		CellLayout child = (CellLayout) host.workspace.getChildAt(i);
		if(child!=null) transformPage(child.getShortcutsAndWidgets(), child.getTransitionBgView(), v);
	}

	protected abstract void resetPage(View page, TransitionLayer layer);
	protected abstract void transformPage(View page, TransitionLayer layer, float scrollProgress);
	protected void transformAdjacentPage(View page, TransitionLayer layer, float scrollProgress) {
		// The neighbour's progress is shifted by one page toward zero. Example: 0.3 becomes -0.7
		// and -0.3 becomes 0.7.
		scrollProgress += scrollProgress<0? 1: -1;
		transformPage(page, layer, scrollProgress);
	}

	/**
	 * A value of 0 means the width has not been read yet. It is fetched once from the host's
	 * screen size and then reused.
	 */
	private int cachedScreenWidth;
	protected final int getScreenWidth() {
		return cachedScreenWidth>0? cachedScreenWidth: (cachedScreenWidth = DisplayUtils.getScreenSize(host).x);
	}

	public void onPageChangeStarted(int i) {
		resetAllPages();
	}

	public void onPageChangeEnded(int i) {
		resetAllPages();
	}

	private void resetAllPages() {
		for(int ii = 0; ii<host.workspace.getChildCount(); ii++) {
			CellLayout child = (CellLayout) host.workspace.getChildAt(ii);
			resetPage(child.getShortcutsAndWidgets(), child.getTransitionBgView());
		}
	}

	/**
	 * Lists the existing neighbours, at most two: none at either end when there is only one page.
	 */
	public List<Integer> getAdjacentPageIndices(int i) {
		List<Integer> list = new ArrayList<Integer>(2);
		if(i>0) list.add(i-1);
		if(i<(host.workspace.getChildCount()-1)) list.add(i+1);
		return list;
	}

	@Override public boolean equals(Object o) {
		// Two effects are equal when their toString names match. For example, both WaveTransition
		// variants report "Wave" and compare equal.
		return o instanceof TransitionEffect? TextUtils.equals(toString(), o.toString()): super.equals(o);
	}
}
