/*
 * Provides a transition layer that stacks a full-size dim view under an edge shadow strip.
 * setScrollProgress turns the scroll progress into a triangle-shaped opacity for both views. It
 * also moves the shadow's bounds to follow the page edge. The opacity is 0 at a progress of 0 and
 * of ±1, and peaks at ±0.5.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class PageOverlayLayout extends TransitionLayer {
	private DimView dimmerView;
	private EdgeShadowView edgeShadow;

	public PageOverlayLayout(Context context) {
		super(context);
		dimmerView = new DimView(context);
		// The dimmer fills the whole layer.
		dimmerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		edgeShadow = new EdgeShadowView(context);
		Resources res = context.getResources();
		int topMargin = res.getDimensionPixelOffset(R.dimen.qi);
		int horizontalMargin = res.getDimensionPixelOffset(R.dimen.qh);

		// The shadow is as wide as the parent, less a margin on each side. Its height wraps its
		// content, and it sits below a top margin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = horizontalMargin;
		layoutParams.leftMargin = horizontalMargin;
		layoutParams.topMargin = topMargin;

		edgeShadow.setLayoutParams(layoutParams);

		// The shadow is added second, so it draws above the dimmer.
		addView(dimmerView);
		addView(edgeShadow);
	}

	@Override public final void setScrollProgress(float scrollProgress) {
		DimView dimmerView = this.dimmerView;
		// Examples: 0.75 gives 1.5, which folds to 0.5; -0.25 gives 1.5, which folds to 0.5; -0.5
		// gives 1, the peak.
		float op = scrollProgress>0? (scrollProgress*2): ((scrollProgress+1)*2);
		if(op>1) op = 2-op;
		// Skipping unchanged values avoids redundant alpha updates. The dimmer's alpha is capped
		// at 0.8.
		if(op!=dimmerView.dimAmount) {
			dimmerView.dimAmount = op;
			dimmerView.setAlpha(dimmerView.dimAmount*0.8f);
		}

		EdgeShadowView shadow = edgeShadow;
		// A positive progress moves the shadow's left bound in left-to-right mode and its right
		// bound in right-to-left mode. A negative progress does the opposite.
		if(scrollProgress>0) {
			if(shadow.rtl) {
				shadow.setOffsets(0, scrollProgress);
			} else {
				shadow.setOffsets(scrollProgress, 0);
			}
			op = scrollProgress*2;
		} else {
			if(shadow.rtl) {
				shadow.setOffsets(-scrollProgress, 0);
			} else {
				shadow.setOffsets(0, -scrollProgress);
			}
			op = (scrollProgress+1)*2;
		}
		if(op>1) op = 2-op;
		// A redraw is requested only when the opacity changes.
		if(op!=shadow.alpha) {
			shadow.alpha = op;
			shadow.shadowDrawable.setAlpha((int) (shadow.alpha*204));
			shadow.invalidate();
		}
	}
}
