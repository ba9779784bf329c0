package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.LauncherRootView;

final class   ActiveSession$8 implements LauncherRootView.EnableListener {
	final DesktopLauncher this$0;
	
	@Override
	public final void onEnable (){
		// Mirrors the root view's enable state into isEnabled.
		this.this$0.isEnabled = true;
	}
	
	@Override
	public final void onDisable (){
		this.this$0.isEnabled = false;
	}
	
	
	 ActiveSession$8 (final DesktopLauncher $outer_L1) {
		this.this$0 =$outer_L1;
	}
	
}
