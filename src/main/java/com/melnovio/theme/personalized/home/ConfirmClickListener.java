/*
 * On tap, uninstalls the app described by the popup's component, position and item fields, then
 * removes the popup without animation.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	private final UninstallPopupView owner;

	ConfirmClickListener(UninstallPopupView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		AppIconLoader.uninstallApp(owner.launcher, owner.componentName, owner.position, owner.item);
		owner.removeFromLauncher();
	}
}
