/*
 * Forwards a tap on the cancel button to UninstallPopupView, which logs it and dismisses with
 * animation.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private final UninstallPopupView owner;

	CancelClickListener(UninstallPopupView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onCancelClick();
	}
}
