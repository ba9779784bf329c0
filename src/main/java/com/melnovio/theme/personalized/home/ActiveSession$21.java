/*
 * Dialog click listener that calls launchItem with the captured view. It ignores which, so every
 * button of the dialog launches the item.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;
import android.view.View;

final class ActiveSession$21 implements DialogInterface.OnClickListener {
	final DesktopLauncher launcher;
	final View view;
	
	@Override
	public final void onClick (final DialogInterface dialog, final int which ) {
		this.launcher.launchItem(this.view);
	}
	
	 ActiveSession$21 (final DesktopLauncher launcher, final View view) {
		this.launcher = launcher;
		this.view = view;
	}
	
}
