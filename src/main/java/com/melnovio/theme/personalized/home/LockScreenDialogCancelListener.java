/*
 * Click listener that ignores the clicked view and passes the stored dialog listener to
 * LockScreenDialogFloatWindow.fireClose.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.applock.lockscreen.LockScreenDialogFloatWindow;

public final class LockScreenDialogCancelListener implements View.OnClickListener {

	private final LockScreenDialogFloatWindow.ActionListener dialog;

	public LockScreenDialogCancelListener(LockScreenDialogFloatWindow.ActionListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		LockScreenDialogFloatWindow.fireClose(this.dialog);
	}
}
