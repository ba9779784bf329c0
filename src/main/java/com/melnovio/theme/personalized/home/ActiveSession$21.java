package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;
import android.view.View;

final class ActiveSession$21 implements DialogInterface.OnClickListener {
	final DesktopLauncher this$0;
	final View $view;
	
	@Override
	public final void onClick (final DialogInterface dialog, final int which ) {
		// Ignores which button was pressed and always adds the captured view as an overlay.
		this.this$0.launchItem((View) this.$view);
	}
	
	 ActiveSession$21 (final DesktopLauncher $outer_L1, final View $view) {
		this.this$0 = $outer_L1;
		this.$view = $view;
	}
	
}
