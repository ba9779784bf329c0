/*
 * Listener that mirrors the root view's enable and disable callbacks into launcher.isEnabled, so
 * the field always matches the latest callback.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.LauncherRootView;

final class   ActiveSession$8 implements LauncherRootView.EnableListener {
	final DesktopLauncher launcher;
	
	@Override
	public final void onEnable (){
		this.launcher.isEnabled = true;
	}
	
	@Override
	public final void onDisable (){
		this.launcher.isEnabled = false;
	}
	
	
	 ActiveSession$8 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
	
}
