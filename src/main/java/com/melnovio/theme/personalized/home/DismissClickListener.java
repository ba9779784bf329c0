/*
 * Forwards a tap to the secondary-click handler of the RecommendCardView passed in at
 * construction.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private final RecommendCardView popupView;

	DismissClickListener(RecommendCardView popupView) {
		this.popupView = popupView;
	}

	@Override
	public final void onClick(View v) {
		popupView.onSecondaryClick();
	}
}
