/*
 * Click listener that ignores the clicked view and passes the stored dialog listener to
 * LockScreenDialogFloatWindow.fireAction.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.applock.lockscreen.LockScreenDialogFloatWindow;

public final class LockScreenDialogOkListener implements View.OnClickListener {

	private final LockScreenDialogFloatWindow.ActionListener dialog;

	public LockScreenDialogOkListener(LockScreenDialogFloatWindow.ActionListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		LockScreenDialogFloatWindow.fireAction(this.dialog);
	}
}
