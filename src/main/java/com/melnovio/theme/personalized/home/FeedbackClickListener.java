/*
 * Forwards a tap on the feedback button to UninstallPopupView, which opens the feedback screen and
 * closes.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {

	private final UninstallPopupView owner;

	FeedbackClickListener(UninstallPopupView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onFeedbackClick();
	}
}
