/*
 * Forwards a tap on the popup's backdrop to UninstallPopupView, which logs it and dismisses with
 * animation.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class BlankClickListener implements View.OnClickListener {

	private final UninstallPopupView owner;

	BlankClickListener(UninstallPopupView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onBlankClick();
	}
}
