/*
 * Builds a cube-style page turn in which the current workspace page and its neighbour each rotate
 * up to 90 degrees about the vertical edge they share. The base class calls transformPage for the
 * current page and for the neighbour. This class rotates both the page's content view and its
 * transition layer, when one exists. When a page change ends it resets every page and then
 * detaches any transition layer from each CellLayout.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CellLayout;

public final class CubeTransition extends TransitionEffect {
	public CubeTransition(DesktopLauncher host) {
		super(host);
	}

	@Override public final void onPageSelected(int i) {
		super.onPageSelected(i);

		if(!host.isDestroyed()) {
			// The loop starts at child 1 while the workspace screen is showing, so child 0 is not
			// refreshed in that state.
			for(int ii = host.isWorkspaceScreenShowing()? 1: 0; ii<host.workspace.getChildCount(); ii++) {
				CellLayout child = (CellLayout)host.workspace.getChildAt(ii);
				child.refreshState();
			}
		}
	}

	@Override public final void resetPage(View page, TransitionLayer layer) {
		if(page!=null) {
			page.setPivotX(page.getWidth()/2);
			page.setRotationY(0);
		}

		if(layer!=null) {
			layer.setPivotX(layer.getWidth()/2);
			layer.setRotationY(0);
		}
	}

	@Override protected final void transformPage(View page, TransitionLayer layer, float scrollProgress) {
		// page size is taken from the layer when there is one
		View source = layer==null? page: layer;

		// The pivot sits on the left edge when the progress is negative in left-to-right mode, or
		// positive in right-to-left mode, and on the right edge otherwise. Its width comes from
		// the layer when there is one.
		page.setPivotX(scrollProgress<0^rtl? 0: source.getWidth());
		page.setPivotY(source.getHeight()/2);
		page.setCameraDistance(source.getHeight()*8);
		// Example: a progress of -0.5 in left-to-right mode gives 1*0.5*90 = 45 degrees.
		page.setRotationY((rtl? -1: 1)*-scrollProgress*90);

		if(layer!=null) {
			layer.setPivotX(scrollProgress<0^rtl? 0: layer.getWidth());
			layer.setPivotY(layer.getHeight()/2);
			layer.setCameraDistance(layer.getHeight()*8);
			layer.setRotationY((!rtl? 1: -1)*-scrollProgress*90);
			layer.setScrollProgress(scrollProgress);
		}
	}

	@Override public final void onPageChangeEnded(int i) {
		super.onPageChangeEnded(i);

		for(int ii = 0; ii<host.workspace.getChildCount(); ii++) {
			CellLayout child = (CellLayout) host.workspace.getChildAt(ii);

			// A layer is detached only after super.onPageChangeEnded has reset every page.
			child.transitionLayer = child.getTransitionBgView();

			if(child.transitionLayer!=null) {
				TransitionLayer layer = child.transitionLayer;
				child.transitionLayer = null;
				child.removeView(layer);
			}
		}
	}

	@Override public final String toString() {
		return "Cube";
	}
}
